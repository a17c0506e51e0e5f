package com.k2.vmg.trachanh.gambling;

/** A quiz question; answers[i] is answer id i + 1. */
public class QuizQuestion {
	public int id;
	public String question;
	public String[] answers;

	public QuizQuestion(int id, String question, String[] answers) {
		this.id = id;
		this.question = question;
		this.answers = answers;
	}
}
