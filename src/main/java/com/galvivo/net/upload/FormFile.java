package com.galvivo.net.upload;

import java.io.File;

/**
 * A file of a multipart upload: the name it is sent under, the file and the form field.
 */
public class FormFile {
    final String fileName;
    final File file;
    final String formField;

    public FormFile(String fileName, File file, String formField) {
        this.fileName = fileName;
        this.file = file;
        this.formField = formField;
    }
}
