/*
 * Describes one questionnaire with its PSQID and PSQ strings, an int isAnswer, and a QA list of
 * QuestionItem entries.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;
import java.util.List;

public class QuestionnaireInfo implements Serializable {

	private static final long serialVersionUID = 3200769403734277947L;

	private String PSQID;
	private String PSQ;
	/**
	 * An int that is 0 until set; its getter keeps the full name as getIsAnswer instead of using a
	 * boolean-style is accessor.
	 */
	private int isAnswer;
	private List<QuestionItem> QA;

	public int getIsAnswer() {
		return isAnswer;
	}

	public String getPSQ() {
		return PSQ;
	}

	public String getPSQID() {
		return PSQID;
	}

	public List<QuestionItem> getQA() {
		return QA;
	}

	public void setIsAnswer(int isAnswer) {
		this.isAnswer = isAnswer;
	}

	public void setPSQ(String psq) {
		PSQ = psq;
	}

	public void setPSQID(String psqid) {
		PSQID = psqid;
	}

	public void setQA(List<QuestionItem> qa) {
		QA = qa;
	}

}
