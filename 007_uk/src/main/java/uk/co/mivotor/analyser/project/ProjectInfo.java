/*
 * Holds a project's directory path, fixed at construction, and its name, which can change. Project
 * reads both for the database path, properties, logging and its own toString.
 */
package uk.co.mivotor.analyser.project;

/**
 * Project name and path
 */
public final class ProjectInfo {
    
    private final String path;
    private String name;
    
    public ProjectInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }
    
    public String getPath() {
        return path;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public String toString() {
        return "ProjectInfo [mProjectPath=" + this.path + ", mProjectName=" + this.name + "]";
    }
}
