package com.lorbera.user.model;

import java.io.Serializable;

/**
 * 阿里云 OSS 表单上传的授权（与 com.lorbera.framework.model.AliyunOssAuthModel 同形）
 */
public class AliyunOssAuthModel implements Serializable {

    /**
     * May be null; ApiOther.uploadFile then sends nothing.
     */
    private AuthDetail authorization;

    public AuthDetail getAuthorization() {
        return authorization;
    }

    public static class AuthDetail implements Serializable {
        private String accessid;
        private String policy;
        private String signature;
        private String dir;
        private String host;

        public String getAccessid() {
            return accessid;
        }

        public String getPolicy() {
            return policy;
        }

        public String getSignature() {
            return signature;
        }

        public String getDir() {
            return dir;
        }

        public String getHost() {
            return host;
        }
    }
}
