package com.velsatra.support;

/**
 * /mnt/cfg/dzt.xml 中一个 dzt 节点：id/name/value 属性及 item_1..item_11 子节点
 */
public class DztSpBean {
    public String id;
    public String name;
    public String value;
    public String item1;
    public String item2;
    public String item3;
    public String item4;
    public String item5;
    public String item6;
    public String item7;
    public String item8;
    public String item9;
    public String item10;
    public String item11;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setItem1(String item1) {
        this.item1 = item1;
    }

    public void setItem2(String item2) {
        this.item2 = item2;
    }

    public void setItem3(String item3) {
        this.item3 = item3;
    }

    public void setItem4(String item4) {
        this.item4 = item4;
    }

    public void setItem5(String item5) {
        this.item5 = item5;
    }

    public void setItem6(String item6) {
        this.item6 = item6;
    }

    public void setItem7(String item7) {
        this.item7 = item7;
    }

    public void setItem8(String item8) {
        this.item8 = item8;
    }

    public void setItem9(String item9) {
        this.item9 = item9;
    }

    public void setItem10(String item10) {
        this.item10 = item10;
    }

    public void setItem11(String item11) {
        this.item11 = item11;
    }
}
