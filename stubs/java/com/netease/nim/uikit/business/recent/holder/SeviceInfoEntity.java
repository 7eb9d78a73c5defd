/*
 * Stand-in for com.netease.nim.uikit, the IM UI kit module of the app's build (never published), written from the app's
 * calls on top of the IM stand-in (com.netease.nimlib.sdk).
 * The app's own entity kept in the kit: the serviceNewList answer, one entry per paid service with a doctor.
 */
package com.netease.nim.uikit.business.recent.holder;

import java.util.List;

public class SeviceInfoEntity {
    public List<ObjectBean> object;

    public List<ObjectBean> getObject() { return object; }

    public static class ObjectBean {
        public String doctorIm;
        public int surplusMinute, consultWay, answerWay, type;

        public String getDoctorIm() { return doctorIm; }
        public int getSurplusMinute() { return surplusMinute; }
        public int getConsultWay() { return consultWay; }
        public int getAnswerWay() { return answerWay; }
        public int getType() { return type; }
    }
}
