/*
 * Holds the status-details response: a success flag and one DataEntity of machine readings, most
 * kept as strings, with boolean status flags beside several of them. Beyond plain accessors,
 * DataEntity turns twenty readings into a list of single-entry label-to-value maps. getList clears
 * mList, and prepareData renders the readings through toString as alternating label and value text
 * joined by commas. prepareData then splits that text and pairs each label with the token after
 * it, and AddToList appends each pair. Id, FBatchNo, EquipmentNum, Num, WorkingState and every
 * Status flag stay out of toString and so never appear in that list.
 */
package com.lorvirex.inongji.domain;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 状态详情返回值
 */

public class StatusDetailsResultInfo {

    /**
     * Null until setData is called, so getData can return null.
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
     * Static nested, so it can be created without an outer StatusDetailsResultInfo instance.
     */
    public static class DataEntity {

        private int Id;
        private String FBatchNo;
        private String EquipmentNum;
        /**
         * Readings are strings and reach the list unchanged; a null one becomes the text null
         * through string concatenation in toString.
         */
        private String EngineRotation;
        /**
         * The Status booleans are reachable only through their accessors; toString, and therefore
         * getList, leaves them out.
         */
        private boolean EngineRotationStatus;
        private String WaterTemp;
        private boolean WaterTempStatus;
        private String OilPressure;
        private boolean OilPressureStatus;
        private String Elevation;
        private String Speed;
        private String Distance;
        private String Temp;
        private String Humidity;
        private String AugerRotation_1;
        private boolean AugerRotation_1Status;
        private String AugerRotation_2;
        private boolean AugerRotation_2Status;
        private String Oillevel;
        private boolean OillevelStatus;
        private String PureworkingHour;
        private String Voltage;
        private boolean VoltageStatus;
        private String StandbyBatteryVoltage;
        private boolean StandbyBatteryVoltageStatus;
        private String BatteryLevel;
        private String ChargeCurrent;
        private String WorkingHour;
        private boolean Cerealfull;
        /**
         * Starts empty and is filled only through getList, whose prepareData and AddToList append
         * to it.
         */
        private List<Map<String,String>>mList = new ArrayList<>();
        /**
         * Both angles are doubles, so toString renders them in Double's text form; for example,
         * 1.5 stays 1.5 and 2 becomes 2.0.
         */
        private double LeftRightAngle;
        private double FrontBackAngle;

        public String getFBatchNo() {
            return FBatchNo;
        }

        public void setFBatchNo(String FBatchNo) {
            this.FBatchNo = FBatchNo;
        }

        /**
         * Num and WorkingState are declared after some accessors; declaration order has no effect
         * on behaviour.
         */
        private int Num;

        private boolean WorkingState;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getEquipmentNum() {
            return EquipmentNum;
        }

        public void setEquipmentNum(String EquipmentNum) {
            this.EquipmentNum = EquipmentNum;
        }

        public String getEngineRotation() {
            return EngineRotation;
        }

        public void setEngineRotation(String EngineRotation) {
            this.EngineRotation = EngineRotation;
        }

        public boolean isEngineRotationStatus() {
            return EngineRotationStatus;
        }

        public void setEngineRotationStatus(boolean EngineRotationStatus) {
            this.EngineRotationStatus = EngineRotationStatus;
        }

        public String getWaterTemp() {
            return WaterTemp;
        }

        public void setWaterTemp(String WaterTemp) {
            this.WaterTemp = WaterTemp;
        }

        public boolean isWaterTempStatus() {
            return WaterTempStatus;
        }

        public void setWaterTempStatus(boolean WaterTempStatus) {
            this.WaterTempStatus = WaterTempStatus;
        }

        public String getOilPressure() {
            return OilPressure;
        }

        public void setOilPressure(String OilPressure) {
            this.OilPressure = OilPressure;
        }

        public boolean isOilPressureStatus() {
            return OilPressureStatus;
        }

        public void setOilPressureStatus(boolean OilPressureStatus) {
            this.OilPressureStatus = OilPressureStatus;
        }

        public String getElevation() {
            return Elevation;
        }

        public void setElevation(String Elevation) {
            this.Elevation = Elevation;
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

        public void setDistance(String Distance) {
            this.Distance = Distance;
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

        public void setHumidity(String Humidity) {
            this.Humidity = Humidity;
        }

        public String getAugerRotation_1() {
            return AugerRotation_1;
        }

        public void setAugerRotation_1(String AugerRotation_1) {
            this.AugerRotation_1 = AugerRotation_1;
        }

        public boolean isAugerRotation_1Status() {
            return AugerRotation_1Status;
        }

        public void setAugerRotation_1Status(boolean AugerRotation_1Status) {
            this.AugerRotation_1Status = AugerRotation_1Status;
        }

        public String getAugerRotation_2() {
            return AugerRotation_2;
        }

        public void setAugerRotation_2(String AugerRotation_2) {
            this.AugerRotation_2 = AugerRotation_2;
        }

        public boolean isAugerRotation_2Status() {
            return AugerRotation_2Status;
        }

        public void setAugerRotation_2Status(boolean AugerRotation_2Status) {
            this.AugerRotation_2Status = AugerRotation_2Status;
        }

        public String getOillevel() {
            return Oillevel;
        }

        public void setOillevel(String Oillevel) {
            this.Oillevel = Oillevel;
        }

        public boolean isOillevelStatus() {
            return OillevelStatus;
        }

        public void setOillevelStatus(boolean OillevelStatus) {
            this.OillevelStatus = OillevelStatus;
        }

        public String getPureworkingHour() {
            return PureworkingHour;
        }

        public void setPureworkingHour(String PureworkingHour) {
            this.PureworkingHour = PureworkingHour;
        }

        public String getVoltage() {
            return Voltage;
        }

        public void setVoltage(String Voltage) {
            this.Voltage = Voltage;
        }

        public boolean isVoltageStatus() {
            return VoltageStatus;
        }

        public void setVoltageStatus(boolean VoltageStatus) {
            this.VoltageStatus = VoltageStatus;
        }

        public String getStandbyBatteryVoltage() {
            return StandbyBatteryVoltage;
        }

        public void setStandbyBatteryVoltage(String StandbyBatteryVoltage) {
            this.StandbyBatteryVoltage = StandbyBatteryVoltage;
        }

        public boolean isStandbyBatteryVoltageStatus() {
            return StandbyBatteryVoltageStatus;
        }

        public void setStandbyBatteryVoltageStatus(boolean StandbyBatteryVoltageStatus) {
            this.StandbyBatteryVoltageStatus = StandbyBatteryVoltageStatus;
        }

        public String getBatteryLevel() {
            return BatteryLevel;
        }

        public void setBatteryLevel(String BatteryLevel) {
            this.BatteryLevel = BatteryLevel;
        }

        public String getChargeCurrent() {
            return ChargeCurrent;
        }

        public void setChargeCurrent(String ChargeCurrent) {
            this.ChargeCurrent = ChargeCurrent;
        }

        public String getWorkingHour() {
            return WorkingHour;
        }

        public void setWorkingHour(String WorkingHour) {
            this.WorkingHour = WorkingHour;
        }

        public boolean isCerealfull() {
            return Cerealfull;
        }

        public void setCerealfull(boolean Cerealfull) {
            this.Cerealfull = Cerealfull;
        }

        public double getLeftRightAngle() {
            return LeftRightAngle;
        }

        public void setLeftRightAngle(double LeftRightAngle) {
            this.LeftRightAngle = LeftRightAngle;
        }

        public double getFrontBackAngle() {
            return FrontBackAngle;
        }

        public void setFrontBackAngle(double FrontBackAngle) {
            this.FrontBackAngle = FrontBackAngle;
        }

        public boolean isWorkingState() {
            return WorkingState;
        }

        public void setWorkingState(boolean WorkingState) {
            this.WorkingState = WorkingState;
        }

        public int getNum() {
            return Num;
        }

        public void setNum(int Num) {
            this.Num = Num;
        }

//		0：发动机转速
//				1 ：水温
//				2 : 机油压力
//				3 ： 海拔
//				4：车辆速度（非gps速度）
//				5 ： 行驶距离
//				6：室外温度
//				7:湿度
//				8:输送槽转速
//				9:二号绞龙转速
//				10 ：燃油油位，百分比
//				11 ：纯作业时间（绞龙+行走），单位秒
//				12 ：发动机电压
//				13 ：蓄电池电压
//				14 ：电池电量（百分比）
//				15 ：充电电流
//				16：发动机累计工作时间（单位：秒）
//				17 ：是否谷满
//				18 ： 左右倾角
//				19 ：前后倾角

        @Override
        public String toString() {
            // The output must keep strict label,value alternation, 20 labels and 20 values or 40
            // comma-separated tokens, because prepareData pairs tokens by position; adding a
            // reading means adding both a label and a value here. The labels at positions 10 and
            // 11 contain a full-width comma, which the ASCII split does not cut, so each stays one
            // token. This order sets getList's entry order and matches the numbered legend above.
            return "发动机转速,"+EngineRotation+
					",水温,"+WaterTemp+
					",机油压力,"+OilPressure+
					",海拔,"+Elevation+
					",车辆速度(非gps速度),"+Speed+
					",行驶距离,"+Distance+
					",室外温度,"+Temp+
					",湿度,"+Humidity+
					",输送槽转速,"+AugerRotation_1+
					",二号绞龙转速,"+AugerRotation_2+
					",燃油油位，百分比,"+Oillevel+
					",纯作业时间（绞龙+行走），单位秒,"+PureworkingHour+
					",发动机电压,"+Voltage+
					",蓄电池电压,"+StandbyBatteryVoltage+
					",电池电量（百分比）,"+BatteryLevel+
					",充电电流,"+ChargeCurrent+
					",发动机累计工作时间（单位：秒）,"+WorkingHour+
					",是否谷满,"+Cerealfull+
					",左右倾角,"+LeftRightAngle+
					",前后倾角,"+FrontBackAngle;
		}

		/**
		 * Builds mList entries from toString's output; it only appends and never clears, so
		 * getList clears the list first.
		 */
		private void prepareData(){
			String AllData = this.toString();
            // Logs the full text, the split tokens and the token count under the tag test_data on
            // every call.
            Log.d("test_data",AllData);
			// Pairing holds only while no value text contains an ASCII comma; one such comma would
			// add a token and shift every later pair. Split drops trailing empty strings, but the
			// last token is FrontBackAngle's double text and never empty. An empty reading in the
			// middle stays as an empty token and keeps its place. With 40 tokens, Result[0] is the
			// first label and Result[1] is EngineRotation's text.
			String[] Result = AllData.split(",");
            Log.d("test_data",Arrays.toString(Result));
            Log.d("test_data","length="+Result.length);
			List<String>Keys = new ArrayList<>();
			List<String>Values = new ArrayList<>();
			for (int i = 0;i < Result.length;i++){
				// Even positions are labels and odd positions are values, so Keys and Values grow
				// in step: tokens 0 to 39 give indices 0 to 19 in each.
				if (i%2==0){
					Keys.add(Result[i]);
                    Log.d("testAddKey","success");
				}else {
					Values.add(Result[i]);
                    Log.d("testAddValue","success");
				}
			}
			// Loops over Keys and reads Values at the same index. An odd token count would leave
			// Values one shorter, and Values.get would throw IndexOutOfBoundsException on the last
			// key.
			for (int i = 0;i < Keys.size();i++){
				AddToList(Keys.get(i),Values.get(i));
			}

		}

		/**
		 * Each call fills mList anew with the 20 entries, so two calls still give 20.
		 */
		public List<Map<String, String>> getList() {
			mList.clear();
			prepareData();
			// Returns the field itself, not a copy, so a list a caller kept from an earlier call
			// is emptied and refilled by the next call.
			return mList;
		}

		/**
		 * Each pair gets its own one-entry HashMap, so two identical labels would still give two
		 * separate list entries instead of one overwriting the other.
		 */
		private void AddToList(String K,String V){
			Map<String, String> m = new HashMap<String, String>();
			m.put(K, V);
			mList.add(m);

		}
    }
}
