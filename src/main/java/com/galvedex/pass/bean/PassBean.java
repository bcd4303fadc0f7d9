/*
 * Serializable data holder for a pass, carrying application counts and per-trip record details
 * such as driver, route and date. It has no logic: each field has a plain getter and setter, and
 * nothing is validated, derived or kept consistent between related fields. Only numberOfPasses,
 * numberOfPassesRequired and passNoNumber are ints, which default to 0. Every other field, counts
 * included, is a String that stays null until set, so callers must null-check and parse count
 * strings before doing any arithmetic.
 */
package com.galvedex.pass.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing a field changes it.
 */
public class PassBean implements Serializable {
    /**
     * The identifier is kept as a String, and nothing here checks its format.
     */
    private String infoId;
    /**
     * These int counts default to 0, so an unset count cannot be told apart from a real zero.
     */
    private int numberOfPasses;
    private int numberOfPassesRequired;
    /**
     * Start and end times, like every time and date field here, are plain Strings: no format is
     * parsed and no order between them is enforced.
     */
    private String startTime;
    private String endTime;
    private String remarks;
    /**
     * passNoNumber is an int while passNoNumberMF and passNoNumberSF are Strings, so comparing it
     * with them needs parsing first.
     */
    private int passNoNumber;
    private String createTime;
    private String useStartTime;
    private String useEndTime;
    /**
     * The pass number is text and is separate from the int count passNoNumber.
     */
    private String passNo;
    private String vehicle;
    /**
     * Tonnage is held as text, so a decimal value keeps whatever form it was set with.
     */
    private String transportTonnage;
    /**
     * itemType and itemTypeName are set independently, and nothing ties a name to its type code.
     */
    private String itemType;
    private String itemTypeName;
    /**
     * Being a String, chargeType also accepts values outside the listed codes, and null is one of
     * the listed cases.
     */
    private String chargeType;//us/os/mf/sf/null
    //apply的字段
    private String numberOfPassesMF;//MF申请总数量
    /**
     * These MF and SF counts are Strings and are not checked against each other; for example, a
     * passes count above the required count is stored as given.
     */
    private String numberOfPassesSF;//本地重货申请总数量
    private String requiredNumMF;//MF需要证件数量
    private String requiredNumSF;//本地重货需要证件数量
    private String passesNumMF;//MF(已获得)证件数量
    private String passesNumSF;//本地重货(已获得)证件数量

    /**
     * notUsedNum is not computed from notUsedNumMF and notUsedNumSF; all three are set separately.
     */
    private String notUsedNum;    //总未使用数量
    private String notUsedNumMF;        //MF未使用数量
    private String notUsedNumSF;        //本地重货未使用数量


    private String passNoNumberMF;    //MF获得数量
    private String passNoNumberSF;        //本地重货获得数量

    /**
     * These carry the same description as notUsedNumMF and notUsedNumSF but are separate fields
     * with their own accessors, so setting one pair leaves the other unchanged.
     */
    private String notUsedNumberMF;        //MF未使用数量
    private String notUsedNumberSF;        //本地重货未使用数量

    //记录的字段
    private String driverName;//司机姓名
    private String driverPhone;//司机电话
    private String startPoint;//出发地
    private String endPoint;//目的地
    /**
     * The ID card number is held as a plain String with no format or length check.
     */
    private String driverIdcard;//司机身份证号
    /**
     * useDate is a single date string, separate from useStartTime and useEndTime, and no link
     * between them is kept.
     */
    private String useDate;//通行日期

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }

    public String getDriverIdcard() {
        return driverIdcard;
    }

    public void setDriverIdcard(String driverIdcard) {
        this.driverIdcard = driverIdcard;
    }

    public String getNotUsedNumMF() {
        return notUsedNumMF;
    }

    public void setNotUsedNumMF(String notUsedNumMF) {
        this.notUsedNumMF = notUsedNumMF;
    }

    public String getNotUsedNumSF() {
        return notUsedNumSF;
    }

    public void setNotUsedNumSF(String notUsedNumSF) {
        this.notUsedNumSF = notUsedNumSF;
    }

    public String getNotUsedNum() {
        return notUsedNum;
    }

    public void setNotUsedNum(String notUsedNum) {
        this.notUsedNum = notUsedNum;
    }

    public String getPassNoNumberSF() {
        return passNoNumberSF;
    }

    public void setPassNoNumberSF(String passNoNumberSF) {
        this.passNoNumberSF = passNoNumberSF;
    }

    public String getPassNoNumberMF() {
        return passNoNumberMF;
    }

    public void setPassNoNumberMF(String passNoNumberMF) {
        this.passNoNumberMF = passNoNumberMF;
    }

    public String getNotUsedNumberMF() {
        return notUsedNumberMF;
    }

    public void setNotUsedNumberMF(String notUsedNumberMF) {
        this.notUsedNumberMF = notUsedNumberMF;
    }

    public String getNotUsedNumberSF() {
        return notUsedNumberSF;
    }

    public void setNotUsedNumberSF(String notUsedNumberSF) {
        this.notUsedNumberSF = notUsedNumberSF;
    }

    public String getNumberOfPassesMF() {
        return numberOfPassesMF;
    }

    public void setNumberOfPassesMF(String numberOfPassesMF) {
        this.numberOfPassesMF = numberOfPassesMF;
    }

    public String getNumberOfPassesSF() {
        return numberOfPassesSF;
    }

    public void setNumberOfPassesSF(String numberOfPassesSF) {
        this.numberOfPassesSF = numberOfPassesSF;
    }

    public String getRequiredNumMF() {
        return requiredNumMF;
    }

    public void setRequiredNumMF(String requiredNumMF) {
        this.requiredNumMF = requiredNumMF;
    }

    public String getRequiredNumSF() {
        return requiredNumSF;
    }

    public void setRequiredNumSF(String requiredNumSF) {
        this.requiredNumSF = requiredNumSF;
    }

    public String getPassesNumMF() {
        return passesNumMF;
    }

    public void setPassesNumMF(String passesNumMF) {
        this.passesNumMF = passesNumMF;
    }

    public String getPassesNumSF() {
        return passesNumSF;
    }

    public void setPassesNumSF(String passesNumSF) {
        this.passesNumSF = passesNumSF;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public int getNumberOfPasses() {
        return numberOfPasses;
    }

    public void setNumberOfPasses(int numberOfPasses) {
        this.numberOfPasses = numberOfPasses;
    }

    public int getNumberOfPassesRequired() {
        return numberOfPassesRequired;
    }

    public void setNumberOfPassesRequired(int numberOfPassesRequired) {
        this.numberOfPassesRequired = numberOfPassesRequired;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getPassNoNumber() {
        return passNoNumber;
    }

    public void setPassNoNumber(int passNoNumber) {
        this.passNoNumber = passNoNumber;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    public void setUseStartTime(String useStartTime) {
        this.useStartTime = useStartTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }

    public void setUseEndTime(String useEndTime) {
        this.useEndTime = useEndTime;
    }

    public String getPassNo() {
        return passNo;
    }

    public void setPassNo(String passNo) {
        this.passNo = passNo;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public String getTransportTonnage() {
        return transportTonnage;
    }

    public void setTransportTonnage(String transportTonnage) {
        this.transportTonnage = transportTonnage;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemTypeName() {
        return itemTypeName;
    }

    public void setItemTypeName(String itemTypeName) {
        this.itemTypeName = itemTypeName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    /**
     * startPoint and endPoint are free text, and nothing requires them to differ.
     */
    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }
}
