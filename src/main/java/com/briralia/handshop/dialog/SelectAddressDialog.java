/*
 * Lets the user pick a province, city and area from three cascading wheel pickers. The result goes
 * to an OnSelectListener or, when none is set, goes out as a Result through onObserverDataChange.
 * initView loads provinces, and each load feeds fillData, which sets the picker's adapter and
 * posts onSelected. onSelected clears the lower levels and loads the next one, so a change at the
 * top ripples down to the last level shown for the mode. Provinces and cities come from the HTTP
 * API or from assets JSON. The selectProvince, selectCity and selectArea fields hold the picks the
 * sure button returns, and default regions are used once, on the first fill.
 */
package com.briralia.handshop.dialog;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.briralia.fmzj.R;
import com.briralia.handshop.Exception.AppException;
import com.briralia.handshop.adapter.RegionWheelAdapter;
import com.briralia.handshop.http.BaseObserver;
import com.briralia.handshop.http.Data;
import com.briralia.handshop.http.HttpApiService;
import com.briralia.handshop.http.HttpResult;
import com.briralia.handshop.modle.RegionInfo;
import com.briralia.handshop.utils.AssetUtil;
import com.briralia.handshop.utils.DataUtil;
import com.briralia.handshop.utils.DesityUtil;
import com.briralia.handshop.utils.JacksonUtil;
import com.briralia.handshop.view.newwheel.BasePickerView;
import com.briralia.handshop.view.newwheel.PickerView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressDialog extends BaseDialogFragment<SelectAddressDialog.Result> implements BasePickerView.OnSelectedListener {

    /**
     * 普通模式，展示省市区
     */
    public static final int MODE_NORMAL = 1;
    /**
     * 只有省市
     */
    public static final int MODE_PROVINCE_CITY = 2;
    /**
     * 最多只有省，即没有市区
     */
    public static final int MODE_ONLY_PROVINCE = 3;

    @BindView(R.id.pickerViewProvince)
    PickerView<RegionInfo> pickerViewProvince;
    @BindView(R.id.pickerViewCity)
    PickerView<RegionInfo> pickerViewCity;
    @BindView(R.id.pickerViewArea)
    PickerView<RegionInfo> pickerViewArea;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;
    @BindView(R.id.btnSure)
    Button btnSure;
    @BindView(R.id.layoutPickers)
    View layoutPickers;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * initView reads this once to hide pickers. onSelected, loadData and the sure button also
     * check it to stop the cascade and release the button at the right level.
     */
    private int mode = MODE_NORMAL;
    /**
     * 如果为true，将使用本地assets中的省市、城市数据
     */
    private boolean useAssetsDataSource = false;
    /**
     * 为true时，在省份列表最前面加入“无要求”，并在城市数据最前面加入对应的空城市列表
     */
    private boolean isShowSelectNone = false;
    /**
     * When true, each cached assets city list gets a leading "全部" item with an empty id.
     */
    private boolean isShowSelectAllCity = false;
    private String title = "选择收货地区";
    /**
     * 默认选中的省市区
     */
    private RegionInfo province, city, area;
    /**
     * 被选中的省市区
     */
    private RegionInfo selectProvince, selectCity, selectArea;
    private OnSelectListener onSelectListener;
    /**
     * 如果{@link #useAssetsDataSource}为true，将使用这个数据
     */
    private ArrayList<ArrayList<RegionInfo>> cityAssetsDataList;
    /**
     * The load still running for each picker, cancelled when that picker loads again, so an older
     * answer can't fill it after a newer one.
     */
    private final SparseArray<Disposable> loads = new SparseArray<>();

    /**
     * Setters return this so calls can be chained. They only store values; title and mode are read
     * once when initView builds the view.
     */
    public SelectAddressDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public SelectAddressDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public SelectAddressDialog setUseAssetsDataSource(boolean useAssetsDataSource) {
        this.useAssetsDataSource = useAssetsDataSource;
        return this;
    }

    public SelectAddressDialog setIsShowSelectNone(boolean isShowSelectNone) {
        this.isShowSelectNone = isShowSelectNone;
        return this;
    }

    public SelectAddressDialog setShowSelectAllCity(boolean showSelectAllCity) {
        this.isShowSelectAllCity = showSelectAllCity;
        return this;
    }

    public SelectAddressDialog setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        return this;
    }

    /**
     * In fillData, each default is matched with equals against the loaded items and is cleared
     * after its first use.
     */
    public SelectAddressDialog setDefaultRegion(RegionInfo province, RegionInfo city, RegionInfo area) {
        this.province = province;
        this.city = city;
        this.area = area;
        return this;
    }

    @Override
    protected void initView() {
        tvTitle.setText(title);
        pickerViewProvince.setOnSelectedListener(this);
        pickerViewCity.setOnSelectedListener(this);
        pickerViewArea.setOnSelectedListener(this);
        if (mode == MODE_PROVINCE_CITY) {
            pickerViewArea.setVisibility(View.GONE);
            layoutPickers.setPadding(DesityUtil.dip2px(20), 0, DesityUtil.dip2px(20), 0);
        } else if (mode == MODE_ONLY_PROVINCE) {
            pickerViewArea.setVisibility(View.GONE);
            pickerViewCity.setVisibility(View.GONE);
            layoutPickers.setPadding(DesityUtil.dip2px(20), 0, DesityUtil.dip2px(20), 0);
        }
        // This province load is the only entry into the cascade; every later load is started from
        // onSelected.
        loadData(pickerViewProvince);
    }

    @OnClick({R.id.btnCancel, R.id.btnSure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnSure:
                // A selection is returned only when every level shown in the current mode has a
                // pick. The dialog dismisses in every case, so tapping sure with a level missing
                // closes it without a result.
                if (mode == MODE_NORMAL && selectProvince != null && selectCity != null && selectArea != null) {
                    returnSelectAddress();
                } else if (mode == MODE_PROVINCE_CITY && selectProvince != null && selectCity != null) {
                    returnSelectAddress();
                } else if (mode == MODE_ONLY_PROVINCE && selectProvince != null) {
                    returnSelectAddress();
                }
                dismiss();
                break;
        }
    }

    public interface OnSelectListener {
        void onSelect(RegionInfo province, RegionInfo city, RegionInfo area);
    }

    /**
     * A set listener takes precedence, so only one path receives the picks. Levels the mode
     * doesn't use are passed as null, for example city and area in MODE_ONLY_PROVINCE.
     */
    private void returnSelectAddress() {
        if (onSelectListener != null) {
            onSelectListener.onSelect(selectProvince, selectCity, selectArea);
        } else {
            onObserverDataChange(new Result(selectProvince, selectCity, selectArea));
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_address;
    }

    /**
     * Inner, non-static holder of the three picks, created only by returnSelectAddress.
     */
    public class Result {

        private RegionInfo selectProvince;
        private RegionInfo selectCity;
        private RegionInfo selectArea;

        public Result(RegionInfo selectProvince, RegionInfo selectCity, RegionInfo selectArea) {
            this.selectProvince = selectProvince;
            this.selectCity = selectCity;
            this.selectArea = selectArea;
        }

        public RegionInfo getSelectProvince() {
            return this.selectProvince;
        }

        public void setSelectProvince(RegionInfo selectProvince) {
            this.selectProvince = selectProvince;
        }

        public RegionInfo getSelectCity() {
            return this.selectCity;
        }

        public void setSelectCity(RegionInfo selectCity) {
            this.selectCity = selectCity;
        }

        public RegionInfo getSelectArea() {
            return this.selectArea;
        }

        public void setSelectArea(RegionInfo selectArea) {
            this.selectArea = selectArea;
        }

    }

    /**
     * With a null or empty list the picker is only cleared and no selection is reported. With
     * items, onSelected is posted to the view's queue (at the default position too), so the next
     * level still loads.
     */
    private void setAdapter(BasePickerView<RegionInfo> pickerView, List<RegionInfo> list, int selectPosition) {
        if (pickerView == null) {
            return;
        }
        pickerView.setAdapter(new RegionWheelAdapter(list));
        pickerView.setSelectedPosition(selectPosition);
        if (!DataUtil.listIsNull(list)) {
            pickerView.post(() -> onSelected(pickerView, selectPosition));
        }
    }

    /**
     * Drives the cascade. A new province clears the city and area picks and pickers and loads
     * cities; a new city clears the area and loads areas. The last level shown for the mode
     * records the picks from the pickers' selected items. In normal mode, stopping on province 2
     * loads its cities, and fillData posts onSelected for city 0. That loads the areas, and
     * onSelected for area 0 then sets all three fields.
     */
    @Override
    public void onSelected(BasePickerView pickerView, int index) {
        switch (pickerView.getId()) {
            case R.id.pickerViewProvince:
                if (mode == MODE_ONLY_PROVINCE) {
                    selectProvince = pickerViewProvince.getSelectedItem();
                    return;
                }
                // Clearing with a null list posts no onSelected, so these two calls never start a
                // load; only loadData below does.
                selectCity = selectArea = null;
                setAdapter(pickerViewCity, null, 0);
                setAdapter(pickerViewArea, null, 0);
                loadData(pickerViewCity);
                break;
            case R.id.pickerViewCity:
                if (mode == MODE_PROVINCE_CITY) {
                    selectProvince = pickerViewProvince.getSelectedItem();
                    selectCity = pickerViewCity.getSelectedItem();
                    return;
                }
                selectArea = null;
                setAdapter(pickerViewArea, null, 0);
                loadData(pickerViewArea);
                break;
            case R.id.pickerViewArea:
                selectProvince = pickerViewProvince.getSelectedItem();
                selectCity = pickerViewCity.getSelectedItem();
                selectArea = pickerViewArea.getSelectedItem();
                break;
        }
    }

    /**
     * The assets read runs inside Observable.create, so it happens on the thread chosen by the
     * schedulers transform in loadData. The list is wrapped in an HttpResult with code 0 so it
     * takes the same path as the API call.
     */
    private Observable<HttpResult<List<RegionInfo>>> getProvincesFromAssets() {
        return Observable.create(emitter -> {
            String categoryJsonData = AssetUtil.INSTANCE.getString(requireContext(), "address/provinces.json");
            ArrayList<RegionInfo> regionInfos = JacksonUtil.readCollectionValue(categoryJsonData, ArrayList.class, RegionInfo.class);
            // The "无要求" entry has an empty id and takes position 0; it is added only to a
            // non-empty list.
            if (isShowSelectNone && !DataUtil.listIsNull(regionInfos)) {
                regionInfos.add(0, new RegionInfo("无要求", ""));
            }
            emitter.onNext(new HttpResult<>(0, regionInfos));
            emitter.onComplete();
        });
    }

    /**
     * Cities are looked up by the province picker's position, not by a region id. The file is read
     * once into a cached list of city lists whose index matches the province list.
     */
    private Observable<HttpResult<List<RegionInfo>>> getCitiesFromAssets(RegionInfo parent, int parentSelectIndex) {
        return Observable.create(emitter -> {
            if (DataUtil.listIsNull(this.cityAssetsDataList)) {
                String categoryJsonData = AssetUtil.INSTANCE.getString(requireContext(), "address/citys.json");
                ObjectMapper objectMapper = new ObjectMapper();
                this.cityAssetsDataList = objectMapper.readValue(categoryJsonData, new TypeReference<ArrayList<ArrayList<RegionInfo>>>() {

                });
                if (this.cityAssetsDataList != null && isShowSelectAllCity) {
                    // 有可能文件读取错误，导致cityAssetsDataList为null，因此这里需要判断非空
                    for (ArrayList<RegionInfo> cityList : cityAssetsDataList) {
                        cityList.add(0, new RegionInfo("全部", ""));
                    }
                }
                // Inserting this one-blank-item list at index 0 keeps indexes aligned with the
                // province list, where "无要求" sits at 0. For example, province position 3 then
                // reads what was the file's list 2.
                if (isShowSelectNone) {
                    // 对应省份列表中的“无要求”，放一个只含空项的城市列表
                    ArrayList<RegionInfo> wuyaoqiu = new ArrayList<>();
                    wuyaoqiu.add(new RegionInfo("", ""));
                    this.cityAssetsDataList.add(0, wuyaoqiu);
                }
            }

            // A missing cache or an index outside it ends the stream with an AppException instead
            // of failing inside get.
            if (this.cityAssetsDataList == null || parentSelectIndex < 0 || parentSelectIndex >= this.cityAssetsDataList.size()) {
                emitter.onError(new AppException("没有查找到城市数据"));
                return;
            }
            List<RegionInfo> cities = this.cityAssetsDataList.get(parentSelectIndex);
            emitter.onNext(new HttpResult<>(0, cities));
            emitter.onComplete();
        });
    }

    /**
     * Chooses the source by picker: provinces and cities come from assets or the API, and areas
     * always come from the API using the selected city's id. Before subscribing, it disposes any
     * load still running for the same picker. doOnSubscribe then records the new load, shows the
     * progress bar and disables sure, and autoDisposable ties the subscription to this fragment's
     * lifecycle.
     */
    private void loadData(BasePickerView pickerView) {
        Observable<HttpResult<List<RegionInfo>>> apiCall = null;
        switch (pickerView.getId()) {
            case R.id.pickerViewProvince:
                if (this.useAssetsDataSource) {
                    apiCall = getProvincesFromAssets();
                } else {
                    apiCall = HttpApiService.api.findProvinces();
                }
                break;
            case R.id.pickerViewCity:
                if (this.useAssetsDataSource) {
                    apiCall = getCitiesFromAssets(pickerViewProvince.getSelectedItem(), pickerViewProvince.getSelectedPosition());
                } else {
                    apiCall = HttpApiService.api.findCities(pickerViewProvince.getSelectedItem().getId());
                }
                break;
            case R.id.pickerViewArea:
                apiCall = HttpApiService.api.findAreas(pickerViewCity.getSelectedItem().getId());
                break;
        }
        if (apiCall != null) {
            Disposable running = loads.get(pickerView.getId());
            if (running != null) {
                running.dispose();
            }
            apiCall
                    .compose(HttpApiService.schedulersDataTransformer())
                    .doOnSubscribe((Disposable disposable) -> {
                        loads.put(pickerView.getId(), disposable);
                        pbLoading.setVisibility(View.VISIBLE);
                        btnSure.setEnabled(false);
                    })
                    .as(HttpApiService.autoDisposable(getLifecycle()))
                    .subscribe(new BaseObserver<Data<List<RegionInfo>>>(getContext(), false, true) {

                        @Override
                        protected void fire(Data<List<RegionInfo>> data) throws Exception {
                            // The progress bar and sure button are released only when the filled
                            // picker is the last level for the mode. Filling an earlier level
                            // posts onSelected, which starts another load that keeps them busy.
                            if (pickerView.getId() == R.id.pickerViewArea
                                    || (mode == MODE_PROVINCE_CITY && pickerView.getId() == R.id.pickerViewCity)
                                    || (mode == MODE_ONLY_PROVINCE && pickerView.getId() == R.id.pickerViewProvince)) {
                                pbLoading.setVisibility(View.GONE);
                                btnSure.setEnabled(true);
                            }
                            fillData(pickerView, data.getData());
                        }

                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            // An error stops the cascade, so the progress bar is hidden and sure
                            // is re-enabled at any level.
                            pbLoading.setVisibility(View.GONE);
                            btnSure.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Takes the default region for this level and clears it, so a later province change starts its
     * cities at position 0. It finds the default's index by equals, falling back to 0 when there
     * is no default or no match. For example, a default city equal to item 4 fills the city picker
     * at position 4, and onSelected then loads that city's areas.
     */
    private void fillData(BasePickerView pickerView, List<RegionInfo> list) {
        RegionInfo region;
        switch (pickerView.getId()) {
            case R.id.pickerViewProvince:
                region = province;
                if (region != null) {
                    province = null;
                }
                break;
            case R.id.pickerViewCity:
                region = city;
                if (region != null) {
                    city = null;
                }
                break;
            case R.id.pickerViewArea:
                region = area;
                if (region != null) {
                    area = null;
                }
                break;
            default:
                region = null;
                break;
        }
        int selectPosition = 0;
        if (region != null) {
            for (int i = 0; i < list.size(); i++) {
                RegionInfo info = list.get(i);
                if (region.equals(info)) {
                    selectPosition = i;
                    break;
                }
            }
        }
        setAdapter(pickerView, list, selectPosition);
    }

}
