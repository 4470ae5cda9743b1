/*
 * Models a parsed reply whose body holds a list of products. Each product carries four text
 * fields: bn, pn, pa and pt. Pro is Serializable, and getJson turns one product back into a
 * JSONObject with the same four keys.
 */
package com.galdarix.rrs.driver.bean;

import org.json.JSONException;
import org.json.JSONObject;
import java.util.List;

/**
 * 送装产品详情 (2012): bs 是产品列表
 */
public class SendInstall {
    private Body body;

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public static class Body {
        /**
         * May be null when setBs was never called; the getter hands out the list itself, not a
         * copy.
         */
        private List<Pro> bs;

        public List<Pro> getBs() {
            return bs;
        }

        public void setBs(List<Pro> bs) {
            this.bs = bs;
        }

        public static class Pro implements java.io.Serializable {
            private String bn;
            private String pn;
            private String pa;
            private String pt;

            public String getBn() {
                return bn;
            }

            public void setBn(String bn) {
                this.bn = bn;
            }

            public String getPn() {
                return pn;
            }

            public void setPn(String pn) {
                this.pn = pn;
            }

            public String getPa() {
                return pa;
            }

            public void setPa(String pa) {
                this.pa = pa;
            }

            public String getPt() {
                return pt;
            }

            public void setPt(String pt) {
                this.pt = pt;
            }

            public JSONObject getJson() {
                // A new object is built on each call. In Android's org.json, putting a null value
                // removes the key, so a product with a null pn yields an object without "pn".
                JSONObject json = new JSONObject();
                try {
                    json.put("bn", bn);
                    json.put("pa", pa);
                    json.put("pn", pn);
                    json.put("pt", pt);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json;
            }
        }
    }
}
