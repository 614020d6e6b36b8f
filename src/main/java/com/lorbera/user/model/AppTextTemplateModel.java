/*
 * Plain data holder for three text bodies (registration agreement, about-us and privacy policy)
 * plus a numeric id. It has no logic, only getters and setters.
 */
package com.lorbera.user.model;

public class AppTextTemplateModel {

    /**
     * id : 1
     * registerAgreement : 注册协议内容
     * aboutOurself : 关于我们内容
     * privacyPolicy : 隐私政策内容
     */

    private Long id;
    private String registerAgreement;
    private String aboutOurself;
    private String privacyPolicy;

    /**
     * id is a boxed Long, so this returns null, not 0, until setId is called.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRegisterAgreement() {
        return registerAgreement;
    }

    public void setRegisterAgreement(String registerAgreement) {
        this.registerAgreement = registerAgreement;
    }

    public String getAboutOurself() {
        return aboutOurself;
    }

    public void setAboutOurself(String aboutOurself) {
        this.aboutOurself = aboutOurself;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }
}
