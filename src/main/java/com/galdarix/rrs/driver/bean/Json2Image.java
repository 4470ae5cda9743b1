/*
 * Holds a header of the Json2NewOrder.Header type beside a body whose only field is the stored
 * file path. Both are plain fields, null until set.
 */
package com.galdarix.rrs.driver.bean;

/**
 * 图片上传结果 (1002)
 */
public class Json2Image {
    private Json2NewOrder.Header header;
    private Body body;

    public Json2NewOrder.Header getHeader() {
        return header;
    }

    public void setHeader(Json2NewOrder.Header header) {
        this.header = header;
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        private String filePath;

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

    }
}
