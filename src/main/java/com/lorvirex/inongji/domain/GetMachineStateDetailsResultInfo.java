/*
 * Carries the reply to a device state-details request: an IsSuccess flag and one DataEntity
 * holding a machine's readings, status flags and counters. DataEntity.getList turns part of the
 * readings into display rows: toString writes label,value pairs joined by commas, prepareData
 * splits that text and pairs pieces by position, and AddToList wraps each pair in a one-entry map
 * appended to mList. getList must clear mList before prepareData runs, because prepareData only
 * appends, and the list it returns is that shared mList instance.
 */
package com.lorvirex.inongji.domain;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据设备编号获取设备状态详返回实体类
 */
public class GetMachineStateDetailsResultInfo {

    /**
     * Stays null until set, so callers must check it before calling getList.
     */
    private DataEntity Data;
    private boolean IsSuccess;

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    /**
     * Mixes types: most readings are strings, the angles are doubles, a few values are ints and
     * each Status flag is a boolean; only the fields named in toString reach getList.
     */
    public static class DataEntity {
        private int Id;//唯一id
        private String FBatchNo;//农机编号
        private String EquipmentNum;//设备号
        private String EngineRotation;//发动机转速(rpm)
        private String WaterTemp;//水温(℃)
        private String OilPressure;//机油压力(MPa)
        private String Elevation;//海拔(m)
        private String Distance;//行驶距离(km)
        private String Humidity;//湿度(%)
        private String AugerRotation_1;//输送槽转速(rpm)
        private String AugerRotation_2;//二号绞龙转速(rpm)
        /**
         * This and the other Status booleans default to false and are not written by toString, so
         * getList never shows them.
         */
        private boolean AugerRotation_2Status;
        private String Oillevel;//燃油油位(%)
        private String PureworkingHour;//纯作业时间（h）
        /**
         * Not written by toString; the 蓄电池电压(V) row in getList comes from StandbyBatteryVoltage
         * instead.
         */
        private String Voltage;
        private String StandbyBatteryVoltage;//蓄电池电压(V)
        /**
         * The two angles are doubles, unlike most readings, and neither appears in toString.
         */
        private double LeftRightAngle;//左右倾角(°)
        private double FrontBackAngle;//前后倾角(°)
        private boolean EngineRotationStatus;
        private boolean WaterTempStatus;
        private boolean OilPressureStatus;
        private boolean AugerRotation_1Status;
        private boolean OillevelStatus;
        private boolean VoltageStatus;
        private boolean StandbyBatteryVoltageStatus;
        private String ChargeCurrent; //充电电流
        private String WorkingHour;
        /**
         * OilWS and lightIndcued are ints and show up in getList as their decimal text, for
         * example 0 becomes the string 0.
         */
        private int OilWS; //油水分离
        private int lightIndcued; //光感应
        private int Num;
        private boolean WorkingState;//作业状态
        private boolean Cerealfull;//谷满
        /**
         * Temp and Speed are not written by toString; the 车速(km/h) row there is filled from
         * StandbyAugerRotation_2.
         */
        private String Temp;
        private String Speed;
        /**
         * Printed by toString under the labels 滚筒转速(rpm) and 车速(km/h) respectively.
         */
        private String StandbyAugerRotation_1;
        private String StandbyAugerRotation_2;
        private String CreateDate;
        public DataEntity() {
        }
        /**
         * Shared buffer: getList clears and refills this same list and returns it, so a list
         * obtained earlier changes on the next getList call.
         */
        private List<Map<String,String>> mList = new ArrayList<>();
        public String getFBatchNo() {
            return FBatchNo;
        }

        public void setFBatchNo(String FBatchNo) {
            this.FBatchNo = FBatchNo;
        }

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getEquipmentNum() {
            return EquipmentNum;
        }

        public void setEquipmentNum(String equipmentNum) {
            EquipmentNum = equipmentNum;
        }

        public String getEngineRotation() {
            return EngineRotation;
        }

        public void setEngineRotation(String engineRotation) {
            EngineRotation = engineRotation;
        }

        public boolean isEngineRotationStatus() {
            return EngineRotationStatus;
        }

        public void setEngineRotationStatus(boolean engineRotationStatus) {
            EngineRotationStatus = engineRotationStatus;
        }

        public String getWaterTemp() {
            return WaterTemp;
        }

        public void setWaterTemp(String waterTemp) {
            WaterTemp = waterTemp;
        }

        public boolean isWaterTempStatus() {
            return WaterTempStatus;
        }

        public void setWaterTempStatus(boolean waterTempStatus) {
            WaterTempStatus = waterTempStatus;
        }

        public String getOilPressure() {
            return OilPressure;
        }

        public void setOilPressure(String oilPressure) {
            OilPressure = oilPressure;
        }

        public boolean isOilPressureStatus() {
            return OilPressureStatus;
        }

        public void setOilPressureStatus(boolean oilPressureStatus) {
            OilPressureStatus = oilPressureStatus;
        }

        public String getElevation() {
            return Elevation;
        }

        public void setElevation(String elevation) {
            Elevation = elevation;
        }

        public String getSpeed() {
            return Speed;
        }

        public void setSpeed(String Speed) {
            this.Speed = Speed;
        }
        public String getDistance() {
            return Distance;
        }

        public void setDistance(String distance) {
            Distance = distance;
        }

        public String getTemp() {
            return Temp;
        }

        public void setTemp(String Temp) {
            this.Temp = Temp;
        }
        public String getHumidity() {
            return Humidity;
        }

        public void setHumidity(String humidity) {
            Humidity = humidity;
        }

        public String getAugerRotation_1() {
            return AugerRotation_1;
        }

        public void setAugerRotation_1(String augerRotation_1) {
            AugerRotation_1 = augerRotation_1;
        }

        public boolean isAugerRotation_1Status() {
            return AugerRotation_1Status;
        }

        public void setAugerRotation_1Status(boolean augerRotation_1Status) {
            AugerRotation_1Status = augerRotation_1Status;
        }

        public String getAugerRotation_2() {
            return AugerRotation_2;
        }

        public void setAugerRotation_2(String augerRotation_2) {
            AugerRotation_2 = augerRotation_2;
        }

        public boolean isAugerRotation_2Status() {
            return AugerRotation_2Status;
        }

        public void setAugerRotation_2Status(boolean augerRotation_2Status) {
            AugerRotation_2Status = augerRotation_2Status;
        }


        public String getOillevel() {
            return Oillevel;
        }

        public void setOillevel(String oillevel) {
            Oillevel = oillevel;
        }

        public boolean isOillevelStatus() {
            return OillevelStatus;
        }

        public void setOillevelStatus(boolean oillevelStatus) {
            OillevelStatus = oillevelStatus;
        }

        public String getPureworkingHour() {
            return PureworkingHour;
        }

        public void setPureworkingHour(String pureworkingHour) {
            PureworkingHour = pureworkingHour;
        }

        public String getVoltage() {
            return Voltage;
        }

        public void setVoltage(String voltage) {
            Voltage = voltage;
        }

        public boolean isVoltageStatus() {
            return VoltageStatus;
        }

        public void setVoltageStatus(boolean voltageStatus) {
            VoltageStatus = voltageStatus;
        }

        public String getStandbyBatteryVoltage() {
            return StandbyBatteryVoltage;
        }

        public void setStandbyBatteryVoltage(String standbyBatteryVoltage) {
            StandbyBatteryVoltage = standbyBatteryVoltage;
        }

        public boolean isStandbyBatteryVoltageStatus() {
            return StandbyBatteryVoltageStatus;
        }

        public void setStandbyBatteryVoltageStatus(boolean standbyBatteryVoltageStatus) {
            StandbyBatteryVoltageStatus = standbyBatteryVoltageStatus;
        }
        public String getBatteryLevel() {
            return BatteryLevel;
        }

        public void setBatteryLevel(String batteryLevel) {
            BatteryLevel = batteryLevel;
        }

        /**
         * Declared after its accessors, which Java allows for fields used inside methods;
         * BatteryLevel is not written by toString, so getList omits it.
         */
        private String BatteryLevel;//电池容量(%)

        public String getChargeCurrent() {
            return ChargeCurrent;
        }

        public void setChargeCurrent(String chargeCurrent) {
            ChargeCurrent = chargeCurrent;
        }

        public String getWorkingHour() {
            return WorkingHour;
        }

        public void setWorkingHour(String workingHour) {
            WorkingHour = workingHour;
        }

        public boolean isCerealfull() {
            return Cerealfull;
        }

        public void setCerealfull(boolean cerealfull) {
            Cerealfull = cerealfull;
        }

        public double getLeftRightAngle() {
            return LeftRightAngle;
        }

        public void setLeftRightAngle(double leftRightAngle) {
            LeftRightAngle = leftRightAngle;
        }

        public double getFrontBackAngle() {
            return FrontBackAngle;
        }

        public void setFrontBackAngle(double frontBackAngle) {
            FrontBackAngle = frontBackAngle;
        }

        public boolean isWorkingState() {
            return WorkingState;
        }

        public void setWorkingState(boolean workingState) {
            WorkingState = workingState;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int num) {
            Num = num;
        }

        public String getStandbyAugerRotation_1() {
            return StandbyAugerRotation_1;
        }

        public void setStandbyAugerRotation_1(String standbyAugerRotation_1) {
            StandbyAugerRotation_1 = standbyAugerRotation_1;
        }

        public String getStandbyAugerRotation_2() {
            return StandbyAugerRotation_2;
        }

        public void setStandbyAugerRotation_2(String standbyAugerRotation_2) {
            StandbyAugerRotation_2 = standbyAugerRotation_2;
        }


        public int getOilWS() {
            return OilWS;
        }

        public void setOilWS(int oilWS) {
            OilWS = oilWS;
        }

        public int getLightIndcued() {
            return lightIndcued;
        }

        public void setLightIndcued(int lightIndcued) {
            this.lightIndcued = lightIndcued;
        }

        public String getCreateDate() {
            return CreateDate;
        }

        public void setCreateDate(String createDate) {
            CreateDate = createDate;
        }

        @Override
        public String toString() {
            // Emits 19 label,value pairs joined by commas, 38 pieces in all, which prepareData
            // relies on to pair by position. A null String field prints as null, booleans as true
            // or false. The labels hold no ASCII commas, but a value with a comma splits into
            // extra pieces and shifts the pairing; an odd piece count leaves values one short, and
            // the pairing loop in prepareData then throws IndexOutOfBoundsException.
            return "农机编号," + FBatchNo +
                    "," + "设备号," + EquipmentNum +
                    "," + "发动机转速(rpm)," + EngineRotation +
                    "," + "水温(℃)," + WaterTemp +
                    "," + "机油压力(MPa)," + OilPressure +
                    "," + "海拔(m)," + Elevation +
                    "," + "行驶距离(km)," + Distance +
                    "," + "湿度(%)," + Humidity +
                    "," + "输送槽转速(rpm)," + AugerRotation_1 +
                    "," + "二号绞龙转速(rpm)," + AugerRotation_2 +
                    "," + "燃油油位(%)," +
                    Oillevel +
                    "," + "纯作业时间（h）," + PureworkingHour +
                    "," + "蓄电池电压(V)," + StandbyBatteryVoltage +
                    "," + "滚筒转速(rpm)," + StandbyAugerRotation_1 +
                    "," + "车速(km/h)," + StandbyAugerRotation_2 +
                    "," + "油水分离," + OilWS +
                    "," + "光感应," + lightIndcued+
                    "," + "是否作业," + WorkingState+
                    "," + "是否谷满," + Cerealfull;
        }


        /**
         * Builds mList from toString: split on commas, sort pieces into keys and values by index
         * parity, then add one single-entry map per pair. It appends without clearing, so it
         * relies on getList clearing mList first.
         */
        private void prepareData(){
            // The last piece is always true or false, so split drops no trailing empty strings; an
            // empty value elsewhere still yields an empty piece and keeps the pairing aligned.
            // Example: FBatchNo of A1 gives strs[0]=农机编号 and strs[1]=A1.
            String[] strs = this.toString().split(",");
            List<String> keys = new ArrayList<String>();
            List<String> values = new ArrayList<String>();

            // toString() alternates label and value, so even positions are keys
            for (int i=0;i<strs.length;i++){
                // Each piece logs one debug line under the test_state tag, 38 lines per getList
                // call with the standard layout.
                if (i%2==0){
                    keys.add(strs[i]);
                    Log.d("test_state","添加key");
                }else {
                    values.add(strs[i]);
                    Log.d("test_state","添加value");
                }
            }

            // Iterates over keys, so values must be at least as long; with the standard layout
            // both hold 19 entries and the first pair is 农机编号 with the FBatchNo text.
            for (int i=0;i<keys.size();i++) {
                AddToList(keys.get(i), values.get(i));
            }

        }
        /**
         * Returns mList itself, not a copy, so callers see and can change it. Each call fills
         * mList anew with one row per label.
         */
        public List<Map<String,String>> getList(){
            // Without this clear, each call would append another 19 maps after the previous ones.
            mList.clear();
            prepareData();
            return mList;
        }
        /**
         * Each row is its own one-entry HashMap, so the list order, not the map, keeps the
         * toString order; a repeated label would add a second row rather than replace the first.
         */
        private void AddToList(String K,String V){
            Map<String,String> map = new HashMap<String,String>();
            map.put(K,V);
            mList.add(map);
        }

    }
}
