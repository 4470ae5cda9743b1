/*
 * Holds a rating response as plain data: a header with message metadata and a result code, and a
 * body with a user's identifiers, score rate, averages, three score counters and a list of Judge
 * entries, one per rating. There is no logic beyond getters, setters and toString, and no Parcel
 * support, so instances cannot be put into a Bundle or Intent as a Parcelable. Each toString nests
 * the one below it, so printing the top object shows the whole tree.
 */
package com.galdarix.rrs.driver.bean;

import java.util.List;

/**
 * 评价属性
 */
public class Json2ReceiveJudge {

	/**
	 * header : {"messageID":"","timeStamp":"","transactionType":"","resCode":"","message":""}
	 * body : {"userId":"","userTel":"","carsId":"","desc":[{"orderCode":"","orderDetailCode":"","scores":"","custName":""}]}
	 */

	private Header header;
	/**
	 * Either part may be null; toString then prints "null" for that part instead of failing.
	 */
	private Body body;

	public Header getHeader() {
		return header;
	}

	public void setHeader(Header header) {
		this.header = header;
	}

	public Body getBody() {
		return body;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	@Override
	public String toString() {
		return "Json2ReceiveJudge [header=" + header + ", body=" + body + "]";
	}

	public static class Header {
		/**
		 * messageID :
		 * timeStamp :
		 * transactionType :
		 * resCode :
		 * message :
		 */

		private String messageID;
		private String timeStamp;
		/**
		 * transactionType and resCode are ints, so they read as 0 when never set, while the string
		 * fields stay null.
		 */
		private int transactionType;
		private int resCode;
		private String message;

		public String getMessageID() {
			return messageID;
		}

		public void setMessageID(String messageID) {
			this.messageID = messageID;
		}

		public String getTimeStamp() {
			return timeStamp;
		}

		public void setTimeStamp(String timeStamp) {
			this.timeStamp = timeStamp;
		}

		public int getTransactionType() {
			return transactionType;
		}

		public void setTransactionType(int transactionType) {
			this.transactionType = transactionType;
		}

		public int getResCode() {
			return resCode;
		}

		public void setResCode(int resCode) {
			this.resCode = resCode;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		@Override
		public String toString() {
			// Prints the five header fields in declaration order.
			return "Header [messageID=" + messageID + ", timeStamp=" + timeStamp + ", transactionType=" + transactionType + ", resCode=" + resCode + ", message=" + message + "]";
		}
	}

	public static class Body {
		/**
		 * userId :
		 * userTel :
		 * carsId :
		 * scoresRate :
		 * pickSpeedAvg :
		 * serviceAttitudeAvg :
		 * sendSpeedAvg :
		 * scoresA :
		 * scoresB :
		 * scoresC :
		 */

		private String userId;
		private String userTel;
		private String carsId;
		/**
		 * Rates, averages and score counters are all kept as strings; nothing here parses or sums
		 * them.
		 */
		private String scoresRate;
		private String pickSpeedAvg;
		private String serviceAttitudeAvg;
		private String sendSpeedAvg;
		private String scoresA;
		private String scoresB;
		private String scoresC;
		/**
		 * One Judge for each rating. The getter returns the stored list itself, not a copy, and it
		 * may be null.
		 */
		private List<Judge> desc;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getUserTel() {
			return userTel;
		}

		public void setUserTel(String userTel) {
			this.userTel = userTel;
		}

		public String getCarsId() {
			return carsId;
		}

		public void setCarsId(String carsId) {
			this.carsId = carsId;
		}

		public String getScoresRate() {
			return scoresRate;
		}

		public void setScoresRate(String scoresRate) {
			this.scoresRate = scoresRate;
		}

		public String getPickSpeedAvg() {
			return pickSpeedAvg;
		}

		public void setPickSpeedAvg(String pickSpeedAvg) {
			this.pickSpeedAvg = pickSpeedAvg;
		}

		public String getServiceAttitudeAvg() {
			return serviceAttitudeAvg;
		}

		public void setServiceAttitudeAvg(String serviceAttitudeAvg) {
			this.serviceAttitudeAvg = serviceAttitudeAvg;
		}

		public String getSendSpeedAvg() {
			return sendSpeedAvg;
		}

		public void setSendSpeedAvg(String sendSpeedAvg) {
			this.sendSpeedAvg = sendSpeedAvg;
		}

		public String getScoresA() {
			return scoresA;
		}

		public void setScoresA(String scoresA) {
			this.scoresA = scoresA;
		}

		public String getScoresB() {
			return scoresB;
		}

		public void setScoresB(String scoresB) {
			this.scoresB = scoresB;
		}

		public String getScoresC() {
			return scoresC;
		}

		public void setScoresC(String scoresC) {
			this.scoresC = scoresC;
		}

		public List<Judge> getDesc() {
			return desc;
		}

		public void setDesc(List<Judge> desc) {
			this.desc = desc;
		}

		@Override
		public String toString() {
			// Includes the desc list, which prints each Judge through Judge.toString.
			return "Body [userId=" + userId + ", userTel=" + userTel + ", carsId=" + carsId + ", scoresRate=" + scoresRate + ", pickSpeedAvg=" + pickSpeedAvg + ", serviceAttitudeAvg="
					+ serviceAttitudeAvg + ", sendSpeedAvg=" + sendSpeedAvg + ", scoresA=" + scoresA + ", scoresB=" + scoresB + ", scoresC=" + scoresC + ", desc=" + desc + "]";
		}

		/**
		 * One rating entry, holding the customer name, date, order and detail codes, a score, its
		 * description and a header value, all as strings.
		 */
		public static class Judge {
			/**
			 * orderCode :
			 * orderDetailCode :
			 * scores :
			 * custName :
			 */

			private String custName;
			private String scoresDate;
			private String orderCode;
			private String orderDetailCode;
			private String scoresDesc;
			private String scores;
			private String userHeader;

			public String getCustName() {
				return custName;
			}

			public void setCustName(String custName) {
				this.custName = custName;
			}

			public String getScoresDate() {
				return scoresDate;
			}

			public void setScoresDate(String scoresDate) {
				this.scoresDate = scoresDate;
			}

			public String getOrderCode() {
				return orderCode;
			}

			public void setOrderCode(String orderCode) {
				this.orderCode = orderCode;
			}

			public String getOrderDetailCode() {
				return orderDetailCode;
			}

			public void setOrderDetailCode(String orderDetailCode) {
				this.orderDetailCode = orderDetailCode;
			}

			public String getScoresDesc() {
				return scoresDesc;
			}

			public void setScoresDesc(String scoresDesc) {
				this.scoresDesc = scoresDesc;
			}

			public String getScores() {
				return scores;
			}

			public void setScores(String scores) {
				this.scores = scores;
			}

			public String getUserHeader() {
				return userHeader;
			}

			public void setUserHeader(String userHeader) {
				this.userHeader = userHeader;
			}

			@Override
			public String toString() {
				// Prints all seven fields in declaration order.
				return "Judge [custName=" + custName + ", scoresDate=" + scoresDate + ", orderCode=" + orderCode + ", orderDetailCode=" + orderDetailCode + ", scoresDesc=" + scoresDesc
						+ ", scores=" + scores + ", userHeader=" + userHeader + "]";
			}

		}
	}
}
