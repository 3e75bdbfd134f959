/*
 * Extends ResponseRet with a list of QuestionnaireInfo entries. setQuestionList keeps the caller's
 * list itself, so later changes to that list show through getQuestionList.
 */
package com.welleren.app.model.pojo;

import com.welleren.app.model.ResponseRet;

import java.io.Serializable;
import java.util.List;

public class QuestionnaireList extends ResponseRet implements Serializable{
	private static final long serialVersionUID = -3134233280431964107L;

	private List<QuestionnaireInfo> questionList;

	public List<QuestionnaireInfo> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<QuestionnaireInfo> questionList) {
		this.questionList = questionList;
	}

}
