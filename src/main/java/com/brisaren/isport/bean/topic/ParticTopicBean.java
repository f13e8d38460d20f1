/*
 * Carries a post's content, creator id, dynamicAddr and a list of images, all set by one
 * constructor. The list reference is stored as passed, so later changes made through the caller's
 * list show up here as well.
 */
package com.brisaren.isport.bean.topic;

import java.util.List;

public class ParticTopicBean {
    public String content;
    public Long creatorId;
    public String dynamicAddr;
    public List<ImageJsonsBean> imageJsons;

    public ParticTopicBean(String content, Long creatorId, String dynamicAddr, List<ImageJsonsBean> imageJsons) {
        this.content = content;
        this.creatorId = creatorId;
        this.dynamicAddr = dynamicAddr;
        this.imageJsons = imageJsons;
    }

    /**
     * Has the same two string fields as CreateTopicBean.ImageJsonBean, but is a separate static
     * type that cannot be swapped in for it.
     */
    public static class ImageJsonsBean {
        public String fileExtension;
        public String fileContent;

        public ImageJsonsBean(String fileExtension, String fileContent) {
            this.fileExtension = fileExtension;
            this.fileContent = fileContent;
        }
    }

}
