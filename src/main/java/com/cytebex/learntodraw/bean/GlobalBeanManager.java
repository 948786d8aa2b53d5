/*
 * Keeps shared in-memory lists for the drawing screens: a gallery list (paintList), a list of
 * saved works (mineWorkList), and a map of local SvgEntity records. initHomeListData reads local
 * records from the database on an io thread and flattens the home category data into items. From
 * those it rebuilds the gallery list, then matches database works against the items to build the
 * works list, which it hands to the main thread and the registered listener. initSvgLocalList
 * loads the local map separately. After a drawing changes, updateGalleryList,
 * updateHomeAndMineList and the delete methods edit these structures in place. An item with a
 * worklist expands into one copy per worklist entry, each carrying that entry as its work name, so
 * each saved work shows as its own entry.
 */
package com.cytebex.learntodraw.bean;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cytebex.learntodraw.model.ItemDataEvent;
import com.cytebex.learntodraw.database.DatabaseHelper;
import com.cytebex.learntodraw.database.DatabaseHelperFactory;
import com.cytebex.learntodraw.database.table.SvgEntity;
import com.cytebex.learntodraw.utils.DeleteSubscriber;
import com.tw.belrovio.util.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * 该类用于统一管理临时数据，svg展示列表数据也统一通过该类进行管理。
 */
public class GlobalBeanManager {
    /**
     * Holder is initialized by the JVM only on the first getInstance call, and class
     * initialization runs once, so one manager is created lazily without explicit locking.
     */
    private static class Holder {
        private static GlobalBeanManager instance = new GlobalBeanManager();
    }

    /**
     * Gallery list. consSvgGalleryList replaces it as a whole; updateGalleryList and
     * deleteDataFromGalleryList edit it in place.
     */
    private List<SvgItemBean> paintList = new ArrayList<>();
    /**
     * Works list. The loaders and setWorksList replace it; updateMineListData edits it in place.
     */
    private List<SvgItemBean> mineWorkList = new ArrayList<>();
    /**
     * Local records keyed by entity name when filled by initSvgLocalList or updateHomeAndMineList;
     * deleteSvg keys by item id instead.
     */
    private Map<String, SvgEntity> localSvgEntityMap = new ArrayMap<>();
    /**
     * Single callback; setListener replaces any earlier one.
     */
    private OnMineDataLoadInterface mineListener;

    /**
     * Created once with the singleton; the loaders call it from io threads.
     */
    private DatabaseHelper databaseHelper = new DatabaseHelperFactory().create();

    /**
     * Rebuilds paintList from home items. An item with a matching local record and a non-empty
     * worklist becomes one copy per worklist entry. Any other item becomes one copy with obj
     * cleared. Example: items [A, B, C], with B's record worklist [w1, w2] and C's record worklist
     * empty, give [A, B#w1, B#w2, C], where A and C have null obj.
     */
    private void consSvgGalleryList(List<SvgItemBean> homeList, ArrayMap<String, SvgEntity> map) {
        List<SvgItemBean> tempGalleryList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(homeList)) {
            for (SvgItemBean homeItemBean : homeList) {
                if (null != homeItemBean) {
                    // The map is keyed by entity name, but it is looked up here with the item's
                    // id.
                    if (map.containsKey(homeItemBean.id) && null != map.get(homeItemBean.id)) {
                        SvgEntity originEntity = map.get(homeItemBean.id);
                        List<String> colorList = originEntity.getWorklist();
                        if (!CollectionUtils.isEmpty(colorList)) {
                            for (String colorStr : colorList) {
                                SvgItemBean bean = new SvgItemBean(homeItemBean);
                                SvgEntity targetEntity = new SvgEntity();
                                targetEntity.setName(originEntity.getName());
                                targetEntity.setWorkName(colorStr);
                                //避免原始数据的字段影响曝光数据字段属性
                                targetEntity.setWorklist(null);
                                targetEntity.setId(originEntity.getId());
                                bean.obj = targetEntity;
                                tempGalleryList.add(bean);
                            }
                            // continue skips the obj clearing below, so the expanded copies keep
                            // their new entities.
                            continue;
                        } else {
                            tempGalleryList.add(new SvgItemBean(homeItemBean));
                        }
                    } else {
                        tempGalleryList.add(new SvgItemBean(homeItemBean));
                    }
                    // In both non-expanding branches the last element is the copy just added, so
                    // only that copy loses its obj.
                    tempGalleryList.get(tempGalleryList.size() - 1).obj = null;//没有作品的曝光列表item不使用obj属性
                }
            }
        }
        // The whole reference is replaced, so lists fetched earlier through getPaintList stop
        // reflecting the gallery. Under initHomeListData this assignment runs on the io thread.
        paintList = tempGalleryList;
    }

    /**
     * @param bindBeanList 待转换转来的bean集合
     * @param transList    转换后的bean集合
     * @param map          对应本地数据的map
     */
    private void consSvgItemBean(List<SvgItemBean> bindBeanList, List<SvgItemBean> transList, ArrayMap<String, SvgEntity> map) {
        // Appends, in input order, the same bean instances (not copies) whose id is a key of map;
        // a null map appends nothing.
        for (SvgItemBean bean : bindBeanList) {
            if (null != map && map.containsKey(bean.id)) {
                transList.add(bean);
            }
        }
    }

    public static GlobalBeanManager getInstance() {
        return Holder.instance;
    }

    /**
     * Builds the works list off the main thread: it indexes the given beans by id, reads works
     * from the database, and expands each matching work into one copy per worklist entry. The
     * result replaces mineWorkList on the main thread, and then the listener is told.
     */
    private void initMineWorkList(List<SvgItemBean> svgItemBean) {
        Observable.just(svgItemBean).map(new Function<List<SvgItemBean>, Map<String, SvgItemBean>>() {
            @Override
            public Map<String, SvgItemBean> apply(List<SvgItemBean> svgItemBeans) {
                Map<String, SvgItemBean> map = new ArrayMap<>();
                if (!CollectionUtils.isEmpty(svgItemBean)) {
                    for (SvgItemBean bean : svgItemBean) {
                        if (bean != null && null != bean.id) {
                            // With duplicate ids, the later bean replaces the earlier one as the
                            // source for copies.
                            map.put(bean.id, bean);
                        }
                    }
                }
                return map;
            }
        })
                .map(new Function<Map<String, SvgItemBean>, List<SvgItemBean>>() {
                    @Override
                    public List<SvgItemBean> apply(Map<String, SvgItemBean> svgItemBeans) {
                        // This is a blocking database read; subscribeOn(io) keeps it off the main
                        // thread.
                        List<SvgEntity> workList = databaseHelper.getWorks();
                        List<SvgItemBean> resultList = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(workList) && !CollectionUtils.isEmpty(svgItemBeans)) {
                            for (SvgEntity entity : workList) {
                                // A work counts only if its name equals an indexed bean id, it has
                                // a work name, and its worklist is non-empty. Example: a work
                                // named B with worklist [red, blue] yields two copies of bean B,
                                // with work names red and blue.
                                if (null != entity && svgItemBeans.containsKey(entity.getName()) && svgItemBeans.get(entity.getName()) != null && null != entity.getWorkName() && !CollectionUtils.isEmpty(entity.getWorklist())) {
                                    List<String> colorList = entity.getWorklist();
                                    SvgItemBean originBean = svgItemBeans.get(entity.getName());
                                    for (String colorStr : colorList) {
                                        SvgItemBean bean = new SvgItemBean(originBean);
                                        SvgEntity targetEntity = new SvgEntity();
                                        targetEntity.setId(entity.getId());
                                        targetEntity.setName(entity.getName());
                                        targetEntity.setWorkName(colorStr);
                                        //避免原始数据的字段影响曝光数据字段属性
                                        targetEntity.setWorklist(null);
                                        bean.obj = targetEntity;
                                        resultList.add(bean);
                                    }
                                }
                            }
                        }
                        return resultList;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSubscriber<List<SvgItemBean>>() {
                    @Override
                    public void onNext(List<SvgItemBean> svgItemBeans) {
                        // Delivered on the main thread, so the listener reads the new list right
                        // after it is swapped in.
                        mineWorkList = svgItemBeans;
                        if (null != mineListener) {
                            mineListener.onMineListDataLoadSuccess();
                        }
                    }
                });
    }

    /**
     * 将包含svg图片的实体集合转成对应SvgItemBean。
     */
    private List<SvgItemBean> transformList(List<SvgInfoEntity> svgInfoList) {
        // Flattens the category lists in order into one list of the same bean instances; null
        // categories and empty lists are skipped, and a null or empty input gives an empty list.
        List<SvgItemBean> svgItemBeanList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(svgInfoList)) {
            for (SvgInfoEntity homeInfoBean : svgInfoList) {
                if (null != homeInfoBean && !CollectionUtils.isEmpty(homeInfoBean.list)) {
                    svgItemBeanList.addAll(homeInfoBean.list);
                }
            }
        }
        return svgItemBeanList;
    }

    /**
     * 更新我的列表
     */
    private void updateMineListData(ItemDataEvent event) {
        // event.item.obj is an SvgEntity or null. Every mine entry with the item's id is removed,
        // then one entry per work name is put at the front. No entity or an empty worklist leaves
        // the item with no entries.
        SvgEntity svgEntity = (SvgEntity) event.item.obj;
        SvgItemBean homeItemBean = event.item;
        ListIterator<SvgItemBean> iterator = mineWorkList.listIterator();
        while (iterator.hasNext()) {
            SvgItemBean item = iterator.next();
            // Each entry with the id goes, including every expanded copy from earlier updates.
            if (!TextUtils.isEmpty(item.id) && item.id.equals(event.item.id)) {
                iterator.remove();
            }
        }
        List<String> colorList = svgEntity == null ? null : svgEntity.getWorklist();
        List<SvgItemBean> newAddList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(colorList)) {
            for (String colorStr : colorList) {
                SvgItemBean itemBean = new SvgItemBean(homeItemBean);
                SvgEntity entity = new SvgEntity();
                entity.setWorkName(colorStr);
                entity.setName(svgEntity.getName());
                itemBean.obj = entity;
                newAddList.add(itemBean);
            }
        }
        if (!CollectionUtils.isEmpty(newAddList)) {
            // Inserting at index 0 keeps the worklist order ahead of all other entries.
            mineWorkList.addAll(0, newAddList);
        }
    }

    /**
     * 删除曝光列表的数据
     */
    public void deleteDataFromGalleryList(SvgItemBean svgItemBean) {
        // If any guard fails, nothing changes. Past the guard, obj must be an SvgEntity whose work
        // name is set.
        if (CollectionUtils.isEmpty(paintList) || null == svgItemBean || null == svgItemBean.obj || null == svgItemBean.id) {
            return;
        } else {
            String workName = ((SvgEntity) svgItemBean.obj).getWorkName();
            String id = svgItemBean.id;
            for (int i = 0; i < paintList.size(); i++) {
                SvgItemBean bean = paintList.get(i);
                // The match needs both the same id and the same work name, so only that one work
                // copy is removed. Example: [B#red, B#blue] with B#blue deleted gives [B#red].
                if (bean != null && null != bean.obj && id.equals(bean.id) && workName.equals(((SvgEntity) bean.obj).getWorkName())) {
                    paintList.remove(bean);
                    // Stopping right after the removal keeps the index loop from skipping the
                    // element that shifted into slot i.
                    break;
                }
            }
        }
    }

    /**
     * 处理svg图片删除的逻辑
     */
    public void deleteSvg(SvgItemBean svgItemBean) {
        // Records the item's state in the local map under its id: the entity when its worklist
        // still has entries, otherwise a null value, so the key stays present. A null item is
        // ignored.
        if (null != svgItemBean) {
            SvgEntity entity = (SvgEntity) svgItemBean.obj;
            if (null != entity && !CollectionUtils.isEmpty(entity.getWorklist())) {
                localSvgEntityMap.put(svgItemBean.id, entity);
            } else {
                localSvgEntityMap.put(svgItemBean.id, null);
            }
        }
    }

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    /**
     * Returns the live map; a later initSvgLocalList replaces it, leaving old references stale.
     */
    public Map<String, SvgEntity> getLocalMap() {
        return localSvgEntityMap;
    }

    /**
     * Returns the live list, so callers and the update methods share it until the next rebuild
     * replaces it.
     */
    public List<SvgItemBean> getPaintList() {
        return paintList;
    }

    /**
     * Returns the live works list; updateMineListData edits this same object.
     */
    public List<SvgItemBean> getWorksList() {
        return mineWorkList;
    }

    /**
     * Runs the full load on an io thread: it keys local records by name, flattens svgInfoList,
     * rebuilds paintList, and keeps only items with a local record. It then expands matching
     * database works into the works list, which is delivered on the main thread. Example: items
     * [A, B, C], with records for B (worklist [w1, w2]) and C (empty), and a work named B with
     * worklist [w1, w2], give the works list [B#w1, B#w2].
     */
    public void initHomeListData(final List<SvgInfoEntity> svgInfoList) {
        // A fresh list per call; consSvgItemBean fills it inside the chain.
        final List<SvgItemBean> listBeans = new ArrayList<>();
        Observable.create(new ObservableOnSubscribe<List<SvgEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SvgEntity>> emitter) throws Exception {
                // Only one value is emitted; each later step transforms it.
                List<SvgEntity> sources = databaseHelper.getSvgEntityList();
                emitter.onNext(sources);
            }
        }).map(new Function<List<SvgEntity>, ArrayMap<String, SvgEntity>>() {
            @Override
            public ArrayMap<String, SvgEntity> apply(List<SvgEntity> svgEntities) {
                ArrayMap<String, SvgEntity> map = new ArrayMap<>();
                if (!CollectionUtils.isEmpty(svgEntities)) {
                    for (SvgEntity svgEntity : svgEntities) {
                        if (null != svgEntity && null != svgEntity.getName()) {
                            // When names repeat, the last record wins.
                            map.put(svgEntity.getName(), svgEntity);
                        }
                    }
                }
                return map;
            }
        })
                .map(new Function<ArrayMap<String, SvgEntity>, List<SvgItemBean>>() {
                    @Override
                    public List<SvgItemBean> apply(ArrayMap<String, SvgEntity> map) {
                        List<SvgItemBean> bindBeanList = transformList(svgInfoList);
                        // paintList is reassigned here on the io thread, before the works list
                        // reaches the main thread.
                        consSvgGalleryList(bindBeanList, map);
                        consSvgItemBean(bindBeanList, listBeans, map);
                        return listBeans;
                    }
                }).map(new Function<List<SvgItemBean>, Map<String, SvgItemBean>>() {
            @Override
            public Map<String, SvgItemBean> apply(List<SvgItemBean> svgItemBeans) {
                Map<String, SvgItemBean> map = new ArrayMap<>();
                if (!CollectionUtils.isEmpty(svgItemBeans)) {
                    for (SvgItemBean bean : svgItemBeans) {
                        // Items are keyed by id so that the work names read below can be matched
                        // against them.
                        if (bean != null && null != bean.id) {
                            map.put(bean.id, bean);
                        }
                    }
                }
                return map;
            }
        }).map(new Function<Map<String, SvgItemBean>, List<SvgItemBean>>() {
            @Override
            public List<SvgItemBean> apply(Map<String, SvgItemBean> svgItemBeans) {
                List<SvgEntity> workList = databaseHelper.getWorks();
                List<SvgItemBean> resultList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(workList) && !CollectionUtils.isEmpty(svgItemBeans)) {
                    for (SvgEntity entity : workList) {
                        // Same matching and expansion rule as initMineWorkList, applied only to
                        // items that have a local record.
                        if (null != entity && svgItemBeans.containsKey(entity.getName()) && svgItemBeans.get(entity.getName()) != null && null != entity.getWorkName() && !CollectionUtils.isEmpty(entity.getWorklist())) {
                            List<String> colorList = entity.getWorklist();
                            SvgItemBean originBean = svgItemBeans.get(entity.getName());
                            for (String colorStr : colorList) {
                                SvgItemBean bean = new SvgItemBean(originBean);
                                SvgEntity targetEntity = new SvgEntity();
                                targetEntity.setId(entity.getId());
                                targetEntity.setName(entity.getName());
                                targetEntity.setWorkName(colorStr);
                                //避免原始数据的字段影响曝光数据字段属性
                                targetEntity.setWorklist(null);
                                bean.obj = targetEntity;
                                resultList.add(bean);
                            }
                        }
                    }
                }
                return resultList;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSubscriber<List<SvgItemBean>>() {
                    // The listener is notified even on failure, so a screen waiting for the load
                    // is released while mineWorkList keeps its old value.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (null != mineListener) {
                            mineListener.onMineListDataLoadSuccess();
                        }
                    }

                    @Override
                    public void onNext(List<SvgItemBean> svgItemBeans) {
                        // Replaced on the main thread before the listener runs.
                        mineWorkList = svgItemBeans;
                        if (null != mineListener) {
                            mineListener.onMineListDataLoadSuccess();
                        }
                    }
                });

    }

    /**
     * Reloads localSvgEntityMap from the database on an io thread, keyed by entity name, with the
     * last duplicate winning. The map is swapped on the main thread.
     */
    public void initSvgLocalList() {
        Observable.create(new ObservableOnSubscribe<List<SvgEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SvgEntity>> emitter) throws Exception {
                emitter.onNext(databaseHelper.getSvgList());
            }
        })
                .map(new Function<List<SvgEntity>, ArrayMap<String, SvgEntity>>() {
                    @Override
                    public ArrayMap<String, SvgEntity> apply(List<SvgEntity> svgEntities) {
                        ArrayMap<String, SvgEntity> map = new ArrayMap<>();
                        if (!CollectionUtils.isEmpty(svgEntities)) {
                            for (SvgEntity svgEntity : svgEntities) {
                                if (null != svgEntity && null != svgEntity.getName()) {
                                    map.put(svgEntity.getName(), svgEntity);
                                }
                            }
                        }
                        return map;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteSubscriber<ArrayMap<String, SvgEntity>>() {
                    @Override
                    public void onNext(ArrayMap<String, SvgEntity> stringSvgEntityArrayMap) {
                        localSvgEntityMap = stringSvgEntityArrayMap;
                    }
                });
    }

    /**
     * Passing null stops notifications.
     */
    public void setListener(OnMineDataLoadInterface listener) {
        this.mineListener = listener;
    }

    /**
     * Stores the caller's list itself, so later in-place updates change that list.
     */
    public void setWorksList(List<SvgItemBean> beans) {
        this.mineWorkList = beans;
    }


    /**
     * 更新曝光列表
     */
    public void updateGalleryList(SvgItemBean event) {
        // There is nothing to update when the gallery is empty or the event has no entity.
        if (CollectionUtils.isEmpty(paintList) || event == null || null == event.obj) {
            return;
        }
        SvgEntity entity = (SvgEntity) event.obj;
        List<String> colorList = entity.getWorklist();
        ListIterator<SvgItemBean> iterator = paintList.listIterator();
        // index counts the elements visited, and position keeps the first match. Only later
        // elements are removed after it, so position is still the right insert point afterwards.
        int position = -1, index = -1;
        boolean findItem = false;
        while (iterator.hasNext()) {
            SvgItemBean item = iterator.next();
            index++;
            if (!TextUtils.isEmpty(item.id) && item.id.equals(event.id)) {
                if (!findItem) {
                    position = index;
                    findItem = true;
                }
                iterator.remove();
            }
        }
        // Copies are inserted only when the item was already in the gallery. Example: [A, B#red,
        // B#blue, C] updated with B and worklist [red, green, blue] gives [A, B#red, B#green,
        // B#blue, C]. An empty worklist just removes B's entries.
        if (position != -1 && !CollectionUtils.isEmpty(colorList)) {
            List<SvgItemBean> newAddList = new ArrayList<>();
            for (String colorStr : colorList) {
                SvgItemBean itemBean = new SvgItemBean(event);
                SvgEntity targetEntity = new SvgEntity();
                targetEntity.setWorkName(colorStr);
                targetEntity.setName(entity.getName());
                targetEntity.setId(entity.getId());
                itemBean.obj = targetEntity;
                newAddList.add(itemBean);
            }
            paintList.addAll(position, newAddList);
        }
    }


    /**
     * 更新首页和我的列表
     */

    public void updateHomeAndMineList(ItemDataEvent event) {
        // Rebuilds the item's works entries first, then records the entity under its name in the
        // local map. A null obj leaves the map unchanged. paintList is not touched here.
        updateMineListData(event);
        SvgEntity localSvgEntity = (SvgEntity) event.item.obj;
        if (null != localSvgEntity) {
            localSvgEntityMap.put(localSvgEntity.getName(), localSvgEntity);
        }
    }


    /**
     * Called on the main thread after a works list load replaces mineWorkList, or after
     * initHomeListData fails.
     */
    public interface OnMineDataLoadInterface {

        void onMineListDataLoadSuccess();
    }

}
