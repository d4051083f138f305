/*
 * Resource ids for the car shop screen and its item layout, its order, transfer and payment
 * notices, and the brand filter data. BrandFilterMap turns a brand label's string id into the
 * brand key text, and BrandFilter lists those label ids in the order they are offered. Every id in
 * BrandFilter is a key of BrandFilterMap; an id missing from the map gives null from get.
 */
package com.velsatra.ui.resource;

import android.support.v4.util.ArrayMap;

import com.velsatra.avm360.R;

public interface ICarShopResource {

    String VehicleModelName = "VehicleModel";

    String ExtendModuleName = "Extend";

    int BACK_BUTTON = R.id.activity_carshop_back;

    int CAR_CONTAINER = R.id.activity_car_shop_recycler;

    int TRANSFER_BUTTON = R.id.carmodel_transfer;

    int FILTER_SPIN = R.id.carmodel_filter;

    int LAYOUT_ID = R.layout.activity_car_shop_layout;

    int ITEM_LAYOUT = R.layout.item_car_shop_model;

    int buy_vehicle_model_notice = R.string.str_buy_vehicle_model_notice;

    int str_no_browser = R.string.str_no_match_browser;

    int str_cancel = R.string.str_cancle;

    int order_notice = R.string.str_order_notice;

    int Order_Transfer_Title = R.string.str_merchant_order_no;

    int Order_Transfer_notice = R.string.str_transfer_notice;

    int Order_Transfer_One = R.string.str_transfer_one;

    int Order_Transfer_All = R.string.str_transfer_all;

    int str_choose_browser = R.string.str_choose_browser;

    int Pay_Finish = R.string.str_carmodel_update;

    int logo_pay_code = R.mipmap.ic_launcher_home;

    int service_note_content = R.string.str_service_note;

    int No_Such_Order_Title = R.string.str_no_such_order;

    int No_Such_Order_Notice = R.string.str_no_such_order_notice;

    int BulkSale_Check = R.string.str_bulksale_valid;

    /**
     * Same ids as the CAR_PREVIEW_* fields in ICarModelResouce.
     */
    int CAR_PREVIEW_IMAGE = R.id.item_car_preview;

    int CAR_PREVIEW_TEXT = R.id.item_car_name;

    int CAR_PREVIEW_PRICE = R.id.item_car_name_price;

    /**
     * Keyed by string resource id, so a lookup boxes the int and matches by value. ArrayMap keeps
     * entries sorted by key hash, not by put order, so iterating this map does not follow the
     * order written here.
     */
    ArrayMap<Integer, String> BrandFilterMap = new ArrayMap<Integer, String>() {
        {
            // The only entry whose value is an empty string.
            put(R.string.str_brand_all, "");
            put(R.string.str_byd, "BYD");
            put(R.string.str_bmw, "BMW");
            put(R.string.str_benz, "Benz");
            put(R.string.str_audi, "Audi");
            put(R.string.str_toyota, "Toyota");
            put(R.string.str_honda, "Honda");
            put(R.string.str_nissan, "Nissan");
            put(R.string.str_mazda, "Mazda");
            put(R.string.str_lexus, "Lexus");
            put(R.string.str_cadillac, "Cadillac");
            put(R.string.str_chevrolet, "Chevrolet");
            put(R.string.str_ford, "Ford");
            put(R.string.str_buick, "Buick");
            put(R.string.str_jeep, "Jeep");
            put(R.string.str_aston_martin, "AstonMartin");
            put(R.string.str_jaguar, "Jaguar");
            put(R.string.str_landrover, "LandRover");
            put(R.string.str_maserati, "Maserati");
            put(R.string.str_mitsubishi, "Mitsubishi");
            put(R.string.str_porsche, "Porsche");
            put(R.string.str_volvo, "Volvo");
            put(R.string.str_vw, "VW");
            put(R.string.str_geely, "Geely");
            put(R.string.str_greatwall, "GreatWall");
            put(R.string.str_haval, "Haval");
            put(R.string.str_hyundai, "Hyundai");
            put(R.string.str_kia, "KIA");
            put(R.string.str_infiniti, "Infiniti");
            put(R.string.str_lincoln, "Lincoln");
            put(R.string.str_wuling, "Wuling");
            put(R.string.str_suzuki, "Suzuki");
            put(R.string.str_hongqi, "Hongqi");
            put(R.string.str_peugeot, "Peugeot");
            put(R.string.str_citroen, "Citroen");
            put(R.string.str_gac, "GAC");
            put(R.string.str_subaru, "Subaru");
            put(R.string.str_beijing, "BeiJing");
            put(R.string.str_aeolus, "DongFeng");
            put(R.string.str_iveco, "Iveco");
            put(R.string.str_isuzu, "Isuzu");
            put(R.string.str_jac, "JAC");
            put(R.string.str_trumpchi, "Trumpchi");
            put(R.string.str_tesla, "Tesla");
            put(R.string.str_wei, "WEI");
            put(R.string.str_other, "Other");
        }
    };

    /**
     * Display order of the brand filter; the blank-line groups carry no data. Position 0 is
     * str_brand_all. An entry such as str_aeolus resolves through BrandFilterMap to "DongFeng".
     */
    int[] BrandFilter = new int[]{
            R.string.str_brand_all,
            R.string.str_audi,
            R.string.str_aston_martin,
            R.string.str_buick,

            R.string.str_bmw,
            R.string.str_benz,
            R.string.str_beijing,
            R.string.str_byd,

            R.string.str_cadillac,
            R.string.str_chevrolet,
            R.string.str_citroen,
            R.string.str_aeolus,

            R.string.str_ford,
            R.string.str_gac,
            R.string.str_geely,
            R.string.str_greatwall,

            R.string.str_haval,
            R.string.str_hyundai,
            R.string.str_honda,
            R.string.str_hongqi,

            R.string.str_infiniti,
            R.string.str_iveco,
            R.string.str_jeep,

            R.string.str_jaguar,
            R.string.str_jac,
            R.string.str_kia,
            R.string.str_lexus,

            R.string.str_landrover,
            R.string.str_lincoln,

            R.string.str_mazda,
            R.string.str_maserati,
            R.string.str_mitsubishi,
            R.string.str_nissan,

            R.string.str_porsche,
            R.string.str_peugeot,
            R.string.str_wuling,

            R.string.str_toyota,
            R.string.str_trumpchi,
            R.string.str_volvo,

            R.string.str_vw,
            R.string.str_suzuki,
            R.string.str_subaru,
            R.string.str_tesla,

            R.string.str_wei,
            R.string.str_other
    };

}
