/*
 * Holds the car selection state built from a CarTypeLoader: series names in three languages, type
 * names for one series, and a map from combined series-plus-type name to an id pair. The
 * constructor builds the series lists and the name map, then finds the list positions for series 1
 * and type 1. Callers move through the selection by list index with getCurCarsId and
 * getmDBCarType, which wrap out-of-range indexes and write the chosen ids back into the shared
 * mCurCarsid and mCurModulesid fields. Type name lists are rebuilt for whichever series mCurCarsid
 * holds when they are requested.
 */
package com.velsatra.sdk.cartype;

import app.text.StringUtil;

import android.util.Log;
import android.util.Pair;

import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.sdk.cartype.CarTypeLoader.LanguageType;
import com.velsatra.sdk.data.db.DBCarType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CarTypeCfg {
    public static final String TAG = "CarTypeCfg";
    /**
     * The three series name lists run in parallel: position i in each is the same series, because
     * initCarsName fills them in one loop.
     */
    public List<String> mCarsNamesList_EN;
    public List<String> mCarsNamesList_CN;
    public List<String> mCarsNamesList_TW;
    public List<String> mCarModulesNameList;
    /**
     * Series ids in loader order; a position in this list is the selection index that getCurCarsId
     * and getSelectIdByCars work with.
     */
    public List<Integer> mCarDepartIDList;

    /**
     * A position within the current series' type list, not a type id.
     */
    public int mModelSelectId;

    public int mCurCarsid;
    public int mCurModulesid;

    /**
     * Position of mCurCarsid within mCarDepartIDList.
     */
    public int mCarsSelectId;

    public Map<String, Pair<Integer, Integer>> mFullNames; //key为完整的车型名称；(车系 + 车型,不做展示),value为对应id；

    public final int mModelDBId;

    public final CarTypeLoader mLoadCarType;
    public final int mCarsDBId;


    public CarTypeCfg(CarTypeLoader carTypeLoader, int carsDBID, int modelDBId) {
        mCurCarsid = 1;
        mCurModulesid = 1;
        mModelSelectId = 0;
        mCarsSelectId = 0;

        mCarsNamesList_EN = null;
        mCarsNamesList_CN = null;
        mCarsNamesList_TW = null;
        mCarModulesNameList = null;
        mCarDepartIDList = null;

        mLoadCarType = carTypeLoader;
        mCarsDBId = carsDBID;
        mModelDBId = modelDBId;

        mCarsNamesList_EN = new ArrayList<>();
        mCarsNamesList_CN = new ArrayList<>();
        mCarsNamesList_TW = new ArrayList<>();
        mCarModulesNameList = new ArrayList<>();
        mCarDepartIDList = new ArrayList<>();
        mFullNames = new ConcurrentHashMap<>();

        // initCarsName must run first, because getSelectIdByCars searches mCarDepartIDList, which
        // is empty until initCarsName fills it. If series 1 or type 1 is absent, both selection
        // positions stay 0.
        initCarsName();
        getSelectIdByCars(mCurCarsid);
        getSelectIdByModel(mCurCarsid, mCurModulesid);
    }

    /*
     *初始化车型名称，，车型名称，当前系统对应语言的数据。
     */
    private void initCarsModules(int languageType) {
        // Russian gets the English type names.
        if (languageType == LanguageType.RU.ordinal()){
            languageType = LanguageType.EN.ordinal();
        }
        if (mCarModulesNameList == null) {
            mCarModulesNameList = new ArrayList<>();
        }

        if (mCarModulesNameList != null && !mCarModulesNameList.isEmpty()) {
            mCarModulesNameList.clear();
        }

        // Reads mCurCarsid, so callers set the series before this runs.
        List<DBCarType> dbcarTypes = mLoadCarType.getAllCarTypeID(mCurCarsid);
        for (DBCarType dbCarType : dbcarTypes) {
            int typeLanguageId = dbCarType.getnCarTypeNameId();
            String carName = mLoadCarType.getCarTypeName(typeLanguageId, languageType);
            Log.d(TAG, "initCarsModules function carTypeName:" + carName);

            mCarModulesNameList.add(carName);
        }
    }

    /*
     *初始化车系名称，车型名称，，当前系统对应语言的数据。
     */
    public void initCarsName() {
        if (mCarsNamesList_CN == null) {
            mCarsNamesList_CN = new ArrayList<>();
        }
        if (mCarsNamesList_TW == null) {
            mCarsNamesList_TW = new ArrayList<>();
        }
        if (mCarsNamesList_EN == null) {
            mCarsNamesList_EN = new ArrayList<>();
        }
        if (mCarsNamesList_CN != null && !mCarsNamesList_CN.isEmpty()) {
            mCarsNamesList_CN.clear();
        }
        if (mCarsNamesList_TW != null && !mCarsNamesList_TW.isEmpty()) {
            mCarsNamesList_TW.clear();
        }
        if (mCarsNamesList_EN != null && !mCarsNamesList_EN.isEmpty()) {
            mCarsNamesList_EN.clear();
        }
        if (mLoadCarType != null) {
            List<Integer> carDepartIdNameList = mLoadCarType.getAllCarDepartNameID();
            if (carDepartIdNameList != null) {
                for (Integer carDepartID : carDepartIdNameList) {
                    // Each series name id is looked up in all three languages in the same pass,
                    // which keeps the three lists aligned by index.
                    String carDepartNameCN = mLoadCarType.getCarTypeName(carDepartID, LanguageType.ZH.ordinal());
                    String carDepartNameTW = mLoadCarType.getCarTypeName(carDepartID, LanguageType.TW.ordinal());
                    String carDepartNameEN = mLoadCarType.getCarTypeName(carDepartID, LanguageType.EN.ordinal());
                    mCarsNamesList_CN.add(carDepartNameCN);
                    mCarsNamesList_TW.add(carDepartNameTW);
                    mCarsNamesList_EN.add(carDepartNameEN);
                }
            }
        }

        if (mCarDepartIDList == null) {
            mCarDepartIDList = new ArrayList<>();
        }
        if (!mCarDepartIDList.isEmpty()) {
            mCarDepartIDList.clear();
        }

        int language = LanguageType.EN.ordinal();
        // Traditional Chinese is tested before Chinese, so a TW device gets TW names; every other
        // language falls back to English.
        if (LanguageUtils.isTW()) {
            language = LanguageType.TW.ordinal();
        } else if (LanguageUtils.isChinese()) {
            language = LanguageType.ZH.ordinal();
        }

        // Replaces the list object with the loader's list rather than refilling the list cleared
        // just above.
        mCarDepartIDList = mLoadCarType.getAllCarDepartID();
        for (Integer cartypeId : mCarDepartIDList) {
            String carDepartName = mLoadCarType.getCarDepartName(cartypeId, language);
            List<DBCarType> dbcarTypes = mLoadCarType.getAllCarTypeID(cartypeId);
            for (DBCarType dbCarType : dbcarTypes) {
                int typeLanguageId = dbCarType.getnCarTypeNameId();
                String carTypeName = mLoadCarType.getCarTypeName(typeLanguageId, language);
                // The key is the series name joined to the type name, and the value is (series id,
                // type id). The map is not cleared first, so keys from earlier calls remain, and
                // an equal key keeps the pair put last.
                mFullNames.put(StringUtil.concatStrings(carDepartName, carTypeName), new Pair<>(cartypeId, dbCarType.getCarTypeID()));
            }
        }
    }

    public String[] getAllNames() {
        return mFullNames.keySet().toArray(new String[1]);
    }

    public String[] getCarsName(int languageType) {
        String[] carsNames;

        List<String> carItems;

        // ZH and TW pick their own lists; any other value, Russian included, gets the English
        // names.
        if (LanguageType.ZH.ordinal() == languageType) {
            carItems = mCarsNamesList_CN;
        } else if (LanguageType.TW.ordinal() == languageType) {
            carItems = mCarsNamesList_TW;
        } else {
            carItems = mCarsNamesList_EN;
        }
        carsNames = new String[carItems.size()];
        for (int i = 0; i < carItems.size(); i++) {
            carsNames[i] = carItems.get(i);
        }
        return carsNames;
    }

    public DBCarType getCartype(String name) {
        if (mFullNames.containsKey(name)) {
            // The pair is passed as (series id, type id); an unknown name returns null without
            // calling the loader.
            return mLoadCarType.getCarInfo(mFullNames.get(name).first, mFullNames.get(name).second);
        }
        return null;
    }

    public int getCurCarsId(int nCarDepartId) {
        if (mCarDepartIDList != null && !mCarDepartIDList.isEmpty()) {
            // The index wraps: with 5 series, -1 becomes 4 and 5 becomes 0. Any negative index
            // goes to the last series, and any index past the end goes to the first. With an empty
            // list, mCurCarsid is returned unchanged.
            if (nCarDepartId < 0) {
                nCarDepartId = mCarDepartIDList.size() - 1;
            }
            if (nCarDepartId > mCarDepartIDList.size() - 1) {
                nCarDepartId = 0;
            }
            int selectID = mCarDepartIDList.get(nCarDepartId);
            mCurCarsid = selectID;
        }
        return mCurCarsid;
    }

    //get device languageType to set correspond language car'module name.
    public String[] getModulesName(int languageType, int modelId) {
        // The modelId argument is stored as the series id, so the names returned are the types of
        // that series.
        mCurCarsid = modelId;
        initCarsModules(languageType);
        int carsModuleNameSize = mCarModulesNameList.size();
        String[] carsModuleName = new String[carsModuleNameSize];
        for (int i = 0; i < carsModuleNameSize; i++) {
            carsModuleName[i] = mCarModulesNameList.get(i);
        }
        return carsModuleName;
    }

    public int getSelectIdByCars(int carsId) {
        if (mCarDepartIDList != null && !mCarDepartIDList.isEmpty()) {
            for (int i = 0; i < mCarDepartIDList.size(); i++) {
                // There is no break, so the last match wins; with no match, the previous
                // mCarsSelectId is returned.
                if (mCarDepartIDList.get(i).equals(carsId)) {
                    mCarsSelectId = i;
                }
            }
        }
        return mCarsSelectId;
    }

    public int getSelectIdByModel(int carsId, int modelId) {
        List<DBCarType> dbcarTypes = mLoadCarType.getAllCarTypeID(carsId);
        if (dbcarTypes != null && !dbcarTypes.isEmpty()) {
            for (int i = 0; i < dbcarTypes.size(); i++) {
                // Searches the types of carsId by type id in the same way; with no match, the
                // previous position is returned.
                if (dbcarTypes.get(i).getCarTypeID() == modelId) {
                    mModelSelectId = i;
                }
            }
        }
        return mModelSelectId;
    }

    public DBCarType getmDBCarType(int carsId, int modelSelectId) {
        mCurCarsid = carsId;
        List<DBCarType> dbcarTypes = mLoadCarType.getAllCarTypeID(mCurCarsid);
        if (dbcarTypes != null && !dbcarTypes.isEmpty()) {
            // Wraps like getCurCarsId: with 3 types, -1 selects index 2 and 3 selects index 0.
            if (modelSelectId < 0) {
                modelSelectId = dbcarTypes.size() - 1;
            }
            if (modelSelectId > dbcarTypes.size() - 1) {
                modelSelectId = 0;
            }

            mModelSelectId = modelSelectId;
            // Both the position and the type id are stored, so later lookups of the current type
            // agree with this selection.
            mCurModulesid = dbcarTypes.get(mModelSelectId).getCarTypeID();
            return mLoadCarType.getCarInfo(mCurCarsid, mCurModulesid);
        }
        // A series with no types returns null, and only mCurCarsid has changed.
        return null;
    }

    public void updateCarsModuleNames(int carsId, int modelId, int languageType) {
        // Sets the series and rebuilds mCarModulesNameList in place, without returning it.
        mCurCarsid = carsId;
        initCarsModules(languageType);
    }
}
