/*
 * Builds GET requests for video lists, carousel articles, categories and collect submissions, each
 * tagged with a request id. Every fetch method passes the caller's ResponseListener along with
 * this singleton as the result listener. onResult picks the model by id: BrandList for 4097,
 * ArticleList for 4099, CategoryInfo for 12289, and EmptyResponse for any other id, including
 * 8194. Parse failures are only logged, and the model is passed to deliverParsed either way.
 */
package com.calrofen.update;

import com.calrofen.cmn.http.ApiRequest;
import com.calrofen.cmn.http.HttpManager;
import com.calrofen.cmn.http.RequestEncoder;
import com.calrofen.cmn.http.ResponseListener;
import com.calrofen.cmn.http.ResultListener;
import com.calrofen.cmn.model.ArticleList;
import com.calrofen.cmn.model.BrandList;
import com.calrofen.cmn.model.CategoryInfo;
import com.calrofen.cmn.model.EmptyResponse;
import com.calrofen.xutils.http.RequestParams;
import com.calrofen.xutils.http.client.HttpRequest;

public class VideoRequest implements ResultListener {
    private static VideoRequest instance = new VideoRequest();

    public static VideoRequest getInstance() {
        return instance;
    }

    @Override
    public void onResult(String s, ApiRequest r) {
        // Cases must match the ids the fetch methods use. A request with a new id lands in the
        // default branch unless a case is added.
        switch (r.requestId) {

            case 4097:
                BrandList brandList = new BrandList();
                try {
                    // Catches Throwable, so even errors beyond exceptions while parsing still
                    // reach deliverParsed with the partly filled model.
                    brandList.parseResponse(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                r.deliverParsed(brandList);
                break;
            case 4099:
                ArticleList carouselList = new ArticleList();
                try {
                    carouselList.parseResponse(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                r.deliverParsed(carouselList);
                break;
            case 12289:
                CategoryInfo categoryInfo = new CategoryInfo();
                try {
                    categoryInfo.parseResponse(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                r.deliverParsed(categoryInfo);
                break;
            // Handles submitCollect's id 8194 and any id without its own case.
            default:
                EmptyResponse response = new EmptyResponse();
                try {
                    response.parseResponse(s);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                r.deliverParsed(response);
                break;
        }
    }


    /**
     * typeId is sent as its decimal text; page and value are sent as given.
     */
    public void fetchVideoList(ResponseListener rl, String page, int typeId, String value) {
        RequestParams params = new RequestParams();
        // 定义请求参数
        params.addBodyParameter("_c", "jf");
        params.addBodyParameter("_a", "videoList");
        params.addBodyParameter("typeId", typeId + "");
        // value and page are passed through as given; for example, typeId 7 is sent as "7".
        params.addBodyParameter("value", value);
        params.addBodyParameter("page", page);
        // Id 4097 makes onResult parse the reply as a BrandList.
        ApiRequest request = new ApiRequest(4097, RequestEncoder.BASE_URL, params, rl,
                this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        HttpManager.getInstance().dispatch(request);
    }


    public void fetchCarousel(ResponseListener rl) {
        RequestParams params = new RequestParams();
        // 定义请求参数
        params.addBodyParameter("_c", "jf");
        params.addBodyParameter("_a", "carouselList");
        // Id 4099 makes onResult parse the reply as an ArticleList.
        ApiRequest request = new ApiRequest(4099, RequestEncoder.BASE_URL, params, rl,
                this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        HttpManager.getInstance().dispatch(request);
    }


    public void fetchCategories(ResponseListener rl) {
        RequestParams params = new RequestParams();
        // 定义请求参数
        params.addBodyParameter("_c", "jf");
        params.addBodyParameter("_a", "categoryList");
        // Id 12289 makes onResult parse the reply as a CategoryInfo.
        ApiRequest request = new ApiRequest(12289, RequestEncoder.BASE_URL, params, rl,
                this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        HttpManager.getInstance().dispatch(request);
    }


    public void submitCollect(ResponseListener rl, String url) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("_c", "jf");
        params.addBodyParameter("_a", "collect");
        params.addBodyParameter("url", url);
        // 8194 has no case in onResult, so the reply is parsed as an EmptyResponse.
        ApiRequest request = new ApiRequest(8194, RequestEncoder.BASE_URL, params, rl,
                this);
        request.setMethod(HttpRequest.HttpMethod.GET);
        HttpManager.getInstance().dispatch(request);
    }
}
