package com.pelvavex;

/**
 * A status file, by its path.
 */
public class FileItem {

    private final String filePath;

    public FileItem(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
