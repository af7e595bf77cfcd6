/*
 * Holds a user response: a return code, a message and one nested DataBean with profile, balance
 * and contact fields, each with a getter and setter. Unlike ShangHuBean, neither class implements
 * Serializable, so a Userinfo cannot be passed where a Serializable is required.
 */
package com.selnelix.deliwallet.bean;

public class Userinfo {

	/**
	 * An int, so it reads 0 when never set, while msg and data read null.
	 */
	private int retcode;
	private String msg;
	private DataBean data;

	public int getRetcode() {
		return retcode;
	}

	public void setRetcode(int retcode) {
		this.retcode = retcode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Six fields (head_pic, nickname, diqu, banks, isshopuser, realname) are typed Object. Callers
	 * receive them uncast and must check the runtime type before using them.
	 */
	public static class DataBean {

		private Object head_pic;
		private Object nickname;
		private String user_name;
		private String sex;
		private Object diqu;
		private String email;
		private String mobile;
		private String tjr_mobile;
		private String level;
		/**
		 * Money and points values are stored as strings, so callers must parse them before any
		 * arithmetic.
		 */
		private String user_money;
		private Object banks;
		private Object isshopuser;
		private Object realname;
		private String points;
		private String zrfx;
		private String wdtj;
		private String frozen_money;
		private String sfzcode;
		private String ljjs;

		/**
		 * Plain text fields with no checks. Their setters store any value, including null.
		 */
		private String question;
		private String answer;

		public void setQuestion( String question ) {
			this.question = question;
		}

		public void setAnswer( String answer ) {
			this.answer = answer;
		}

		public String getQuestion() {
			return question;
		}

		public String getAnswer() {
			return answer;
		}

		public String getLjjs() {
			return ljjs;
		}

		public String getSfzcode() {
			return sfzcode;
		}

		public void setLjjs( String ljjs ) {
			this.ljjs = ljjs;
		}

		public void setSfzcode( String sfzcode ) {
			this.sfzcode = sfzcode;
		}

		public String getFrozen_money() {
			return frozen_money;
		}

		public void setFrozen_money( String frozen_money ) {
			this.frozen_money = frozen_money;
		}

		public void setWdtj( String wdtj ) {
			this.wdtj = wdtj;
		}

		public String getWdtj() {
			return wdtj;
		}

		public Object getHead_pic() {
			return head_pic;
		}

		public void setHead_pic( Object head_pic ) {
			this.head_pic = head_pic;
		}

		public Object getNickname() {
			return nickname;
		}

		public void setNickname( Object nickname ) {
			this.nickname = nickname;
		}

		public String getUser_name() {
			return user_name;
		}

		public void setUser_name( String user_name ) {
			this.user_name = user_name;
		}

		public String getSex() {
			return sex;
		}

		public void setSex( String sex ) {
			this.sex = sex;
		}

		public Object getDiqu() {
			return diqu;
		}

		public void setDiqu( Object diqu ) {
			this.diqu = diqu;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail( String email ) {
			this.email = email;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile( String mobile ) {
			this.mobile = mobile;
		}

		public void setTjr_mobile( String tjr_mobile ) {
			this.tjr_mobile = tjr_mobile;
		}

		public void setPoints( String points ) {
			this.points = points;
		}

		public void setZrfx( String zrfx ) {
			this.zrfx = zrfx;
		}

		public String getTjr_mobile() {
			return tjr_mobile;
		}

		public String getPoints() {
			return points;
		}

		public String getZrfx() {
			return zrfx;
		}

		public String getLevel() {
			return level;
		}

		public void setLevel( String level ) {
			this.level = level;
		}

		public String getUser_money() {
			return user_money;
		}

		public void setUser_money( String user_money ) {
			this.user_money = user_money;
		}

		public Object getBanks() {
			return banks;
		}

		public void setBanks( Object banks ) {
			this.banks = banks;
		}

		public Object getIsshopuser() {
			return isshopuser;
		}

		public void setIsshopuser( Object isshopuser ) {
			this.isshopuser = isshopuser;
		}

		public Object getRealname() {
			return realname;
		}

		public void setRealname( Object realname ) {
			this.realname = realname;
		}

		/**
		 * Builds a one-line text of most fields. String values are wrapped in single quotes and
		 * Object values are not, so user_name "ab" prints as user_name='ab' and a null String
		 * prints as user_name='null'. sfzcode, ljjs, question and answer are left out.
		 */
		@Override
		public String toString() {
			return "DataBean{" +
					"head_pic=" + head_pic +
					", nickname=" + nickname +
					", user_name='" + user_name + '\'' +
					", sex='" + sex + '\'' +
					", diqu=" + diqu +
					", email='" + email + '\'' +
					", mobile='" + mobile + '\'' +
					", tjr_mobile='" + tjr_mobile + '\'' +
					", level='" + level + '\'' +
					", user_money='" + user_money + '\'' +
					", banks=" + banks +
					", isshopuser=" + isshopuser +
					", realname=" + realname +
					", points='" + points + '\'' +
					", zrfx='" + zrfx + '\'' +
					", wdtj='" + wdtj + '\'' +
					", frozen_money='" + frozen_money + '\'' +
					'}';
		}
	}
}
