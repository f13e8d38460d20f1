/*
 * Carries the input for creating a topic: a name, content, an initiator id and one image. The
 * constructor sets all four fields at once. initiatorId is a boxed Long, so it may be null.
 */
package com.brisaren.isport.bean.topic;

public class CreateTopicBean {
    public String topicName;
    public String topicContent;
    public Long initiatorId;
    public ImageJsonBean imageJson;

    public CreateTopicBean(String topicName, String topicContent, Long initiatorId, ImageJsonBean imageJson) {
        this.topicName = topicName;
        this.topicContent = topicContent;
        this.initiatorId = initiatorId;
        this.imageJson = imageJson;
    }

    /**
     * Static, so an image can be built without a topic: new CreateTopicBean.ImageJsonBean(ext,
     * content).
     */
    public static class ImageJsonBean {
        public String fileExtension;
        public String fileContent;

        public ImageJsonBean(String fileExtension, String fileContent) {
            this.fileExtension = fileExtension;
            this.fileContent = fileContent;
        }
    }

}
