/*
 * Two values that tell opening an existing project apart from creating a new one.
 */
package uk.co.mivotor.analyser.project;

enum ProjectOpenType {
  OPEN_PROJECT, NEW_PROJECT
}
