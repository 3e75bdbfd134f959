/*
 * Holds share settings for seventeen fixed share types, one ShareConfig slot per type, and is
 * carried inside SystemInitConfig as its shareConfigList. Each slot is its own field with its own
 * getter and setter. There is no lookup by number, so a caller that wants share type 5 must call
 * getShareType5 directly. Slots start null and stay null until set, so a reader should check a
 * slot before using it.
 */
package com.welleren.app.model.pojo;

import java.io.Serializable;

public class ShareConfigList implements Serializable {


	/**
	 * The UID is fixed, so adding a shareType18 field keeps Java deserialization of older data
	 * working, and the new slot reads as null.
	 */
	private static final long serialVersionUID = 5857392770744122812L;
	/**
	 * Slots 1 to 17 follow one pattern: each getter returns the stored reference, so a caller and
	 * this list share the same ShareConfig object.
	 */
	private ShareConfig shareType1;
	private ShareConfig shareType2;
	private ShareConfig shareType3;
	private ShareConfig shareType4;
	private ShareConfig shareType5;
	private ShareConfig shareType6;
	private ShareConfig shareType7;
	private ShareConfig shareType8;
	private ShareConfig shareType9;
	private ShareConfig shareType10;
	private ShareConfig shareType11;
	private ShareConfig shareType12;
	private ShareConfig shareType13;
	private ShareConfig shareType14;
	private ShareConfig shareType15;
	private ShareConfig shareType16;
	private ShareConfig shareType17;

	public ShareConfig getShareType1() {
		return shareType1;
	}
	/**
	 * Passing null clears the slot; no check ties the stored config to share type 1.
	 */
	public void setShareType1(ShareConfig shareType1) {
		this.shareType1 = shareType1;
	}

	public ShareConfig getShareType2() {
		return shareType2;
	}
	public void setShareType2(ShareConfig shareType2) {
		this.shareType2 = shareType2;
	}

	public ShareConfig getShareType3() {
		return shareType3;
	}
	public void setShareType3(ShareConfig shareType3) {
		this.shareType3 = shareType3;
	}

	public ShareConfig getShareType4() {
		return shareType4;
	}
	public void setShareType4(ShareConfig shareType4) {
		this.shareType4 = shareType4;
	}

	public ShareConfig getShareType5() {
		return shareType5;
	}
	public void setShareType5(ShareConfig shareType5) {
		this.shareType5 = shareType5;
	}

	public ShareConfig getShareType6() {
		return shareType6;
	}
	public void setShareType6(ShareConfig shareType6) {
		this.shareType6 = shareType6;
	}

	public ShareConfig getShareType7() {
		return shareType7;
	}
	public void setShareType7(ShareConfig shareType7) {
		this.shareType7 = shareType7;
	}

	public ShareConfig getShareType8() {
		return shareType8;
	}
	public void setShareType8(ShareConfig shareType8) {
		this.shareType8 = shareType8;
	}

	public ShareConfig getShareType9() {
		return shareType9;
	}
	public void setShareType9(ShareConfig shareType9) {
		this.shareType9 = shareType9;
	}

	public ShareConfig getShareType10() {
		return shareType10;
	}

	public void setShareType10(ShareConfig shareType10) {
		this.shareType10 = shareType10;
	}

	public ShareConfig getShareType11() {
		return shareType11;
	}

	public void setShareType11(ShareConfig shareType11) {
		this.shareType11 = shareType11;
	}

	public ShareConfig getShareType12() {
		return shareType12;
	}

	public void setShareType12(ShareConfig shareType12) {
		this.shareType12 = shareType12;
	}

	public ShareConfig getShareType13() {
		return shareType13;
	}

	public void setShareType13(ShareConfig shareType13) {
		this.shareType13 = shareType13;
	}

	public ShareConfig getShareType14() {
		return shareType14;
	}

	public void setShareType14(ShareConfig shareType14) {
		this.shareType14 = shareType14;
	}

	public ShareConfig getShareType15() {
		return shareType15;
	}

	public void setShareType15(ShareConfig shareType15) {
		this.shareType15 = shareType15;
	}

	public ShareConfig getShareType16() {
		return shareType16;
	}

	public void setShareType16(ShareConfig shareType16) {
		this.shareType16 = shareType16;
	}

	/**
	 * Slot 17 is the last one, and there is no array to grow, so a further share type needs a new
	 * field plus its getter and setter.
	 */
	public ShareConfig getShareType17() {
		return shareType17;
	}

	public void setShareType17(ShareConfig shareType17) {
		this.shareType17 = shareType17;
	}
}
