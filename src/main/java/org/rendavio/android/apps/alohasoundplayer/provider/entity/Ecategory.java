package org.rendavio.android.apps.alohasoundplayer.provider.entity;

/**
 * カテゴリコードの定義。
 */
public final class Ecategory {
	/** Shadowing (01) */
	public static final String CATE01_Shadowing = "01shadowing";

	/** Shadowing (02) */
	public static final String CATE02_Shadowing = "02shadowing";

	/** Shadowing (03) */
	public static final String CATE03_Shadowing = "03shadowing";

	/** ビジネス英語 */
	public static final String CATE04_Business = "04business";

	/** 英語表現 */
	public static final String CATE05_EnglishExpression = "05english_expression";

	/** TOEIC リスニング */
	public static final String CATE06_ToeicListening = "06toeic_listening";

	/** TOEIC Chant */
	public static final String CATE07_ToeicChant = "07toeic_chant";

	/** インタビュー */
	public static final String CATE08_Interview = "08interview";

	/** スピーチ */
	public static final String CATE09_Speech = "09speech";

	/** 日本紹介トーク */
	public static final String CATE10_JapanTalk = "10japan_talk";
}
