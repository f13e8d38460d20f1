/*
 * Bundles a circle name, slogan, mobile, a circleId and an ImageJsonBean that carries a file
 * extension and file content as strings.
 */
package com.brisaren.isport.bean;

public class CreateCircleReqBean {
    /**
     * The four-argument constructor leaves circleId at 0, so set it directly when needed.
     */
    public CreateCircleReqBean(String circleName,String circleSlogan , String mobile, ImageJsonBean imageJson) {
        this.circleName = circleName;
        this.imageJson = imageJson;
        this.circleSlogan = circleSlogan;
        this.mobile = mobile;
    }

    public CreateCircleReqBean(){

    }

    public String circleName;
    public String mobile;
    public String circleSlogan;
    public ImageJsonBean imageJson;
    public int circleId;



    public static class ImageJsonBean {

        public ImageJsonBean(String fileExtension, String fileContent) {
            this.fileExtension = fileExtension;
            this.fileContent = fileContent;
        }

        public ImageJsonBean(){

        }

        public String fileExtension;
        public String fileContent;
    }
}
