/*
 * Request body for publishing a dynamic post: text, place, creator id and a list of images, each
 * an extension plus file content, all filled in through the constructors.
 */
package com.brisaren.isport.bean.dynamics;

import java.util.List;

public class PublishDynBean {
    /**
     * content : string
     * imageJsons : [{"fileExtension":"string","fileContent":"string"}]
     * dynamicAddr : string
     * creatorId : 0
     */

    public String content;
    public String dynamicAddr;
    public int creatorId;
    public List<ImageJsonsBean> imageJsons;

    /**
     * Stores the list reference as given, so later changes the caller makes to that list show up
     * in this bean.
     */
    public PublishDynBean(String content, List<ImageJsonsBean> imageJsons, String dynamicAddr, int creatorId) {
        this.content = content;
        this.imageJsons = imageJsons;
        this.dynamicAddr = dynamicAddr;
        this.creatorId = creatorId;
    }

    public static class ImageJsonsBean {
        /**
         * fileExtension : string
         * fileContent : string
         */

        public String fileExtension;
        public String fileContent;

        public ImageJsonsBean(String fileExtension, String fileContent) {
            this.fileExtension = fileExtension;
            this.fileContent = fileContent;
        }
    }
}
