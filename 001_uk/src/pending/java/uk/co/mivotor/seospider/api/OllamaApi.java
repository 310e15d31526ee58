package uk.co.mivotor.seospider.api;

/**
 * The Ollama API.
 */
public final class OllamaApi extends API {
    private static final long serialVersionUID = 1L;

    OllamaApi() {
        super("Ollama", "ollama", CliApiOptions.OLLAMA, true);
    }

    @Override
    public void setRunState(ApiResultVisitor runState) {
        runState.visit(this);
    }
}
