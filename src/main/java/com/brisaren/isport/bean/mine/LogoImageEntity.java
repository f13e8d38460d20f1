package com.brisaren.isport.bean.mine;

/**
 * Avatar upload body: the picture as Base64 text and its extension.
 */
public class LogoImageEntity {

    private String fileExtension;
    private String fileContent;

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }
}
