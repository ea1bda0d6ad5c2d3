/*
 * Mutable data holder with six String fields and one nested SearchProductData. All access goes
 * through plain getters and setters with no validation. The getters return the stored references
 * directly, so the nested object is shared with whoever set it.
 */
package com.torrabex.onecode.bean;

public class SearchInfo {
    private String goodsName;
    private String standard;
    private String supplier;
    private String price;
    private String barcode;
    private String brand;
    /**
     * Its accessors are named getData and setData, so callers refer to it as data rather than by
     * this field name.
     */
    private SearchProductData productData;

    public SearchProductData getData() {
        return productData;
    }

    public void setData(SearchProductData productData) {
        this.productData = productData;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Static nested class, so instances exist without any SearchInfo and are attached only through
     * setData.
     */
    public static class SearchProductData {

        private String Length;
        private String Product_Name;
        private String Manufacture;
        private String Product_Type;
        private String Number_Of_Cores;
        /**
         * The field is named Date; java.util.Date is not imported here, so no name clash arises in
         * this file.
         */
        private String Date;
        private String createDate;
        /**
         * A primitive int reads 0 when never set, while the String fields read null.
         */
        private int status;

        private String orgAddr;
        private String orgSite;
        private String prefix;
        private String orgIndustry;
        /**
         * Typed Object, so it holds whatever value was set and getExpiredDate returns it uncast;
         * callers must check the runtime type before using it.
         */
        private Object expiredDate;
        private String shrPrefix;
        private String ghrName;
        private String orgNameCn;
        private String orgDesc;
        /**
         * Also typed Object, with the same handling as expiredDate.
         */
        private Object orgNameEn;

        public String getOrgAddr() {
            return orgAddr;
        }

        public void setOrgAddr(String orgAddr) {
            this.orgAddr = orgAddr;
        }

        public String getOrgSite() {
            return orgSite;
        }

        public void setOrgSite(String orgSite) {
            this.orgSite = orgSite;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getOrgIndustry() {
            return orgIndustry;
        }

        public void setOrgIndustry(String orgIndustry) {
            this.orgIndustry = orgIndustry;
        }

        public Object getExpiredDate() {
            return expiredDate;
        }

        public void setExpiredDate(Object expiredDate) {
            this.expiredDate = expiredDate;
        }

        public String getShrPrefix() {
            return shrPrefix;
        }

        public void setShrPrefix(String shrPrefix) {
            this.shrPrefix = shrPrefix;
        }

        public String getGhrName() {
            return ghrName;
        }

        public void setGhrName(String ghrName) {
            this.ghrName = ghrName;
        }

        public String getOrgNameCn() {
            return orgNameCn;
        }

        public void setOrgNameCn(String orgNameCn) {
            this.orgNameCn = orgNameCn;
        }

        public String getOrgDesc() {
            return orgDesc;
        }

        public void setOrgDesc(String orgDesc) {
            this.orgDesc = orgDesc;
        }

        public Object getOrgNameEn() {
            return orgNameEn;
        }

        public void setOrgNameEn(Object orgNameEn) {
            this.orgNameEn = orgNameEn;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLength() {
            return Length;
        }

        public void setLength(String value) {
            this.Length = value;
        }

        public String getProduct_Name() {
            return Product_Name;
        }

        public void setProduct_Name(String value) {
            this.Product_Name = value;
        }

        public String getManufacture() {
            return Manufacture;
        }

        public void setManufacture(String value) {
            this.Manufacture = value;
        }

        public String getProduct_Type() {
            return Product_Type;
        }

        /**
         * The parameter differs from the field only in case, so the bare assignment writes the
         * field. Renaming the parameter to Product_Type would turn this line into a
         * self-assignment.
         */
        public void setProduct_Type(String product_Type) {
            Product_Type = product_Type;
        }

        public String getNumber_Of_Cores() {
            return Number_Of_Cores;
        }

        /**
         * Same case-only difference as in setProduct_Type, so the same renaming caution applies
         * here.
         */
        public void setNumber_Of_Cores(String number_Of_Cores) {
            Number_Of_Cores = number_Of_Cores;
        }

        public String getDate() {
            return Date;
        }

        public void setDate(String value) {
            this.Date = value;
        }

        /**
         * Declares no fields or methods, so an instance carries no data.
         */
        public static class OrgNameEnBean {
        }

        /**
         * Also empty, so it carries no data.
         */
        public static class ExpiredDateBean {
        }
    }
}
