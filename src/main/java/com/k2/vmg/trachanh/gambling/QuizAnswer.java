package com.k2.vmg.trachanh.gambling;

/** Who answered, the answer id, whether it was right, and the next question (null at the end). */
public class QuizAnswer {
	public String userAnswer;
	public int answer;
	public boolean correct;
	public QuizQuestion next;

	public QuizAnswer(String userAnswer, int answer, boolean correct, QuizQuestion next) {
		this.userAnswer = userAnswer;
		this.answer = answer;
		this.correct = correct;
		this.next = next;
	}
}
