/*
 * Holds one question, its answer, and an id.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class QuestionItem implements Serializable{

	private static final long serialVersionUID = -443395458034235446L;

	private String id;
	/**
	 * Question and Answer start with capitals, so name-based JSON mapping uses those exact keys.
	 * The setters assign them without this because the parameters differ from the fields only in
	 * case.
	 */
	private String Question;
	private String Answer;
	public String getAnswer() {
		return Answer;
	}
	public String getId() {
		return id;
	}
	public String getQuestion() {
		return Question;
	}
	public void setAnswer(String answer) {
		Answer = answer;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	
	
	
	
}
