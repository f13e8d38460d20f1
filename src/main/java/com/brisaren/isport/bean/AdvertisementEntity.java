package com.brisaren.isport.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner ads of the square page. images starts empty, so callers may append to it.
 */
public class AdvertisementEntity {

    private List<Advertisement> images = new ArrayList<>();

    public List<Advertisement> getImages() {
        return images;
    }

    public static class Advertisement {
        private String imageUrl;
        private String detailPageUrl;   // opened in a WebView

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getDetailPageUrl() {
            return detailPageUrl;
        }

        public void setDetailPageUrl(String detailPageUrl) {
            this.detailPageUrl = detailPageUrl;
        }
    }
}
