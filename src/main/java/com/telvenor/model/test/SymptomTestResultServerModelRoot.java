package com.telvenor.model.test;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The server's reply to a sent symptom test: whether it was taken, and the exam it was stored as.
 */
public class SymptomTestResultServerModelRoot implements Serializable {

    private static final long serialVersionUID = -2046328413930517093L;
    public boolean success;
    public Exam data;

    public static class Exam implements Serializable {
        private static final long serialVersionUID = 6325063497426815214L;
        @JsonProperty("exam_id")
        public String examId;
    }
}
