function setCss(file) {
  document.getElementById('theme').setAttribute('href', file);
}
function clear() {
  document.getElementById('rows').innerHTML = '';
}
function renderChart(entries) {
  clear();
  var max = entries.reduce(function (m, e) { return Math.max(m, e.num_events); }, 0);
  var rows = document.getElementById('rows');
  entries.forEach(function (e) {
    var row = document.createElement('tr');
    row.id = 'country_' + e.id;
    row.style.setProperty('--share', max > 0 ? e.num_events / max : 0);
    var code = document.createElement('td');
    code.textContent = e.id;
    var events = document.createElement('td');
    events.textContent = e.num_events;
    row.appendChild(code);
    row.appendChild(events);
    row.onclick = function () {
      if (window.java) {
        window.java.mapMouseClicked(e.id);
      }
    };
    rows.appendChild(row);
  });
}
function search(code) {
  var rows = document.getElementById('rows').children;
  for (var i = 0; i < rows.length; i++) {
    rows[i].classList.toggle('selected', rows[i].id === 'country_' + code);
  }
}
