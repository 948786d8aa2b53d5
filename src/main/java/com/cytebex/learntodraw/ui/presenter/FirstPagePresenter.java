/*
 * Keeps the shared home list in GlobalBeanManager filled from two sources. First it uses the SVG
 * list cached in shared preferences under "key_first_page_svg_list", then a fresh list fetched
 * with getSvgInfoList. Both paths pass the list to initHomeListData, and the network path does so
 * only when the list is non-empty. When the request ends, the view is told to showEmptyMine either
 * way, without being given the list. submitFeedback maps the answers keyed "q1" to "q5" onto the
 * sendFeedback API and drops the response.
 */
package com.cytebex.learntodraw.ui.presenter;

import com.cytebex.learntodraw.bean.FeedbackModel;
import com.cytebex.learntodraw.bean.GlobalBeanManager;
import com.cytebex.learntodraw.bean.SvgInfoEntity;
import com.cytebex.learntodraw.database.SharedPrefHelper;
import com.cytebex.learntodraw.database.SharedPrefHelperFactory;
import com.cytebex.learntodraw.api.ApiClients;
import com.cytebex.learntodraw.ui.contract.MineView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tw.belrovio.base.mvp.BasePresenter;
import com.tw.belrovio.rx.BaseObserver;
import com.tw.belrovio.rx.RxSchedulers;
import com.tw.belrovio.rx.SimpleObserver;
import com.tw.belrovio.util.CollectionUtils;
import com.tw.belrovio.util.DeviceUtils;
import com.tw.ixtero.exception.ExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirstPagePresenter extends BasePresenter<MineView> {
    private SharedPrefHelper prefHelper =
            new SharedPrefHelperFactory().getInstance();

    public void loadFirstPage(){
        try {
            // This is the JSON that UpdatePresenter writes in saveFirstPage. A missing value makes
            // Gson return null and a malformed one makes it throw, and either case just skips the
            // cache step.
            final String tabListJson = prefHelper.getString("key_first_page_svg_list");
            Gson gson = new Gson();
            ArrayList<SvgInfoEntity> items = gson.fromJson(tabListJson,
                    new TypeToken<ArrayList<SvgInfoEntity>>() {
                    }.getType());
            // The cache is applied only while a view is attached, even though the data goes to the
            // global manager rather than to the view.
            if (items != null && items.size() > 0 && getView() != null) {
                GlobalBeanManager.getInstance().initHomeListData(items);
            }
        } catch (Exception ex) {
// Any parsing failure is printed, and the network request below still runs.
ex.printStackTrace();
        }

        ApiClients.api.getSvgInfoList()
                .map(new Function<List<SvgInfoEntity>,List<SvgInfoEntity>>(){
                    @Override
                    public List<SvgInfoEntity> apply(List<SvgInfoEntity> svgInfoEntities)
                            throws Exception {
                        return toHomeList(svgInfoEntities);
                    }

                    private List<SvgInfoEntity> toHomeList(List<SvgInfoEntity> svgInfoEntities) {
                        // A null or empty response leaves the global list as it was, and an empty
                        // list is passed on in its place.
                        if(CollectionUtils.isEmpty(svgInfoEntities)){
                            return new ArrayList<>();
                        }else{
                            GlobalBeanManager.getInstance().initHomeListData(svgInfoEntities);
                            return svgInfoEntities;
                        }
                    }
                }).compose(RxSchedulers.applySchedulers())
                .subscribe(new BaseObserver<List<SvgInfoEntity>>(this, true) {
            @Override
            public void onSuccess(final List<SvgInfoEntity> items) {
                // The received list is not handed to the view; success and failure both end in
                // showEmptyMine.
                if (getView() != null) {
                    getView().showEmptyMine();
                }
            }

            @Override
            public boolean onFailure(ExceptionHandle.ResponseThrowable resp) {
                if (getView() != null) {
                    getView().showEmptyMine();
                }
                return false;
            }
        });
    }

    public void submitFeedback(Map<String, FeedbackModel> mFeedback){

        // Nothing is sent for a null or empty answer map.
        if (mFeedback==null||mFeedback.size()==0){
            return;
        }
        Observable<Object> observable;
        boolean isChinese = "zh".equals(DeviceUtils.getLanguage());

        // Each answer is the a field of the model stored under its question key, and an absent key
        // gives null. A map holding only q1 and q3 sends useful and comment, with the other fields
        // null.
        String useful = mFeedback.containsKey("q1")?mFeedback.get("q1").a:null;
        String useless = mFeedback.containsKey("q2")?mFeedback.get("q2").a:null;
        String comment = mFeedback.containsKey("q3")?mFeedback.get("q3").a:null;
        String intent = mFeedback.containsKey("q4")?mFeedback.get("q4").a:null;
        // Only devices whose language is not "zh" send the fifth answer, through the five-argument
        // overload; "zh" uses the four-argument call.
        if (!isChinese){
            String service = mFeedback.containsKey("q5")?mFeedback.get("q5").a:null;
            observable = ApiClients.api.sendFeedback(useful,useless,comment,intent,service)
                    .compose(RxSchedulers.applySchedulers())
                    .map(new Function<Object, Object>() {
                        @Override
                        public Object apply(Object o) throws Exception {
                            return o;
                        }
                    });
        }else {
            observable = ApiClients.api.sendFeedback(useful,useless,comment,intent)
                    .compose(RxSchedulers.applySchedulers())
                    .map(new Function<Object, Object>() {
                        @Override
                        public Object apply(Object o) throws Exception {
                            return o;
                        }
                    });
        }
        // Subscribing starts the request, and the empty onNext ignores its result.
        observable.subscribe(new SimpleObserver<Object>() {
            @Override
            public void onNext(Object o) {

            }
        });
    }

}
