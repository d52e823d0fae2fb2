/*
 * Home screen reply. On top of MsgBean's code and msg, it carries the city id, banner and advert
 * images, phone numbers, share title and link, pricing text, a questionnaire URL and a count. It
 * also holds lists of salesmen, questions, news, news adverts and core facilities. The fields have
 * only getters, so they are filled by reflection and stay null or 0 when the reply omits them.
 */
package com.privadex.gy1872.bean;

import java.util.List;

/** 首页数据 */
public class HomeBean extends MsgBean {
	private int cityId;
	private List<BannerBean> banners;
	private List<BannerBean> adverts;
	private String proMobile;
	private String shareLink;
	private String priceRule;
	private String agentPriceRule;
	private String comMobile;
	private String shareTitle;
	private String comImage;
	private String coreValue;
	private String price;
	private String questionnaireUrl;
	/**
	 * An int, so an absent value reads as 0 rather than null.
	 */
	private int num;
	private List<SalesmanBean> sales;
	private List<InformationBean> questions;
	private List<NewsAdvertsInfoBean> newsAdvertsInfos;
	private List<NewsInfoBean> newsInfos;
	private List<HeXinPeiTao> coreSupport;

	public int getCityId() {
		return cityId;
	}

	public List<BannerBean> getBanners() {
		return banners;
	}

	public List<BannerBean> getAdverts() {
		return adverts;
	}

	public String getProMobile() {
		return proMobile;
	}

	public String getShareLink() {
		return shareLink;
	}

	public String getPriceRule() {
		return priceRule;
	}

	public String getAgentPriceRule() {
		return agentPriceRule;
	}

	public String getComMobile() {
		return comMobile;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getComImage() {
		return comImage;
	}

	public String getCoreValue() {
		return coreValue;
	}

	public String getPrice() {
		return price;
	}

	public String getQuestionnaireUrl() {
		return questionnaireUrl;
	}

	public int getNum() {
		return num;
	}

	public List<SalesmanBean> getSales() {
		return sales;
	}

	public List<InformationBean> getQuestions() {
		return questions;
	}

	public List<NewsAdvertsInfoBean> getNewsAdvertsInfos() {
		return newsAdvertsInfos;
	}

	public List<NewsInfoBean> getNewsInfos() {
		return newsInfos;
	}

	public List<HeXinPeiTao> getCoreSupport() {
		return coreSupport;
	}
}
