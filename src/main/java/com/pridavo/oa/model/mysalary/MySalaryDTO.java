/*
 * A holder for one salary query row, where data1 through data49 are forty-nine numbered string
 * slots. The same class also carries the header: bonus is another MySalaryDTO whose slots hold
 * item names, so slot N here pairs with slot N in bonus. Nothing in this class applies the rule
 * that an empty header slot means the item is absent, so code pairing slots must skip such slots
 * itself. Salary is the flat head-and-body pair built from one header slot and one amount slot for
 * display in a list.
 */
package com.pridavo.oa.model.mysalary;

/**
 * 个人工资查询返回的一行:data1 到 data49 为各项金额,bonus 为同样字段的表头(项目名称),
 * 某项表头为空即表示没有这一项。
 */
public class MySalaryDTO {

    /**
     * bonus is null until set. A row without it has no item names, so none of its amounts can be
     * labelled, and there is no way to tell which slots are in use.
     */
    private MySalaryDTO bonus;
    /**
     * Worked pairing for one slot: if bonus.getData3() is "X" and this row's getData3() is
     * "1200.00", they form new Salary("X", "1200.00"). If bonus.getData4() is empty, slot 4 is
     * skipped whatever this row holds there.
     */
    private String data1;
    /**
     * Amounts are strings, so any sum must parse them. A null slot makes Double.parseDouble throw
     * NullPointerException, and a blank one makes it throw NumberFormatException, so guard each
     * slot before adding.
     */
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data6;
    private String data7;
    private String data8;
    private String data9;
    private String data10;
    private String data11;
    private String data12;
    private String data13;
    private String data14;
    private String data15;
    private String data16;
    private String data17;
    private String data18;
    private String data19;
    private String data20;
    private String data21;
    private String data22;
    private String data23;
    private String data24;
    /**
     * The slots are independent. Used slots need not be contiguous: a header in data7 with none in
     * data6 is allowed, so a walk must check every slot rather than stop at the first empty one.
     */
    private String data25;
    private String data26;
    private String data27;
    private String data28;
    private String data29;
    private String data30;
    private String data31;
    private String data32;
    private String data33;
    private String data34;
    private String data35;
    private String data36;
    private String data37;
    private String data38;
    private String data39;
    private String data40;
    private String data41;
    private String data42;
    private String data43;
    private String data44;
    private String data45;
    private String data46;
    private String data47;
    private String data48;
    /**
     * data49 is the last slot; with no data50, a fiftieth item has nowhere to go.
     */
    private String data49;

    /**
     * getBonus returns the header object itself, so changes made through it also change this row's
     * header.
     */
    public MySalaryDTO getBonus() {
        return bonus;
    }

    public void setBonus(MySalaryDTO bonus) {
        this.bonus = bonus;
    }

    /**
     * Each getter returns its slot as stored, without trimming. A header of only spaces is
     * therefore not empty by String.isEmpty and would count as present unless the caller trims it
     * first.
     */
    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public String getData5() {
        return data5;
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }

    public String getData6() {
        return data6;
    }

    public void setData6(String data6) {
        this.data6 = data6;
    }

    public String getData7() {
        return data7;
    }

    public void setData7(String data7) {
        this.data7 = data7;
    }

    public String getData8() {
        return data8;
    }

    public void setData8(String data8) {
        this.data8 = data8;
    }

    public String getData9() {
        return data9;
    }

    public void setData9(String data9) {
        this.data9 = data9;
    }

    public String getData10() {
        return data10;
    }

    public void setData10(String data10) {
        this.data10 = data10;
    }

    public String getData11() {
        return data11;
    }

    public void setData11(String data11) {
        this.data11 = data11;
    }

    public String getData12() {
        return data12;
    }

    public void setData12(String data12) {
        this.data12 = data12;
    }

    public String getData13() {
        return data13;
    }

    public void setData13(String data13) {
        this.data13 = data13;
    }

    public String getData14() {
        return data14;
    }

    public void setData14(String data14) {
        this.data14 = data14;
    }

    public String getData15() {
        return data15;
    }

    public void setData15(String data15) {
        this.data15 = data15;
    }

    public String getData16() {
        return data16;
    }

    public void setData16(String data16) {
        this.data16 = data16;
    }

    public String getData17() {
        return data17;
    }

    public void setData17(String data17) {
        this.data17 = data17;
    }

    public String getData18() {
        return data18;
    }

    public void setData18(String data18) {
        this.data18 = data18;
    }

    public String getData19() {
        return data19;
    }

    public void setData19(String data19) {
        this.data19 = data19;
    }

    public String getData20() {
        return data20;
    }

    public void setData20(String data20) {
        this.data20 = data20;
    }

    public String getData21() {
        return data21;
    }

    public void setData21(String data21) {
        this.data21 = data21;
    }

    public String getData22() {
        return data22;
    }

    public void setData22(String data22) {
        this.data22 = data22;
    }

    public String getData23() {
        return data23;
    }

    public void setData23(String data23) {
        this.data23 = data23;
    }

    public String getData24() {
        return data24;
    }

    public void setData24(String data24) {
        this.data24 = data24;
    }

    public String getData25() {
        return data25;
    }

    public void setData25(String data25) {
        this.data25 = data25;
    }

    public String getData26() {
        return data26;
    }

    public void setData26(String data26) {
        this.data26 = data26;
    }

    public String getData27() {
        return data27;
    }

    public void setData27(String data27) {
        this.data27 = data27;
    }

    public String getData28() {
        return data28;
    }

    public void setData28(String data28) {
        this.data28 = data28;
    }

    public String getData29() {
        return data29;
    }

    public void setData29(String data29) {
        this.data29 = data29;
    }

    public String getData30() {
        return data30;
    }

    public void setData30(String data30) {
        this.data30 = data30;
    }

    public String getData31() {
        return data31;
    }

    public void setData31(String data31) {
        this.data31 = data31;
    }

    public String getData32() {
        return data32;
    }

    public void setData32(String data32) {
        this.data32 = data32;
    }

    public String getData33() {
        return data33;
    }

    public void setData33(String data33) {
        this.data33 = data33;
    }

    public String getData34() {
        return data34;
    }

    public void setData34(String data34) {
        this.data34 = data34;
    }

    public String getData35() {
        return data35;
    }

    public void setData35(String data35) {
        this.data35 = data35;
    }

    public String getData36() {
        return data36;
    }

    public void setData36(String data36) {
        this.data36 = data36;
    }

    public String getData37() {
        return data37;
    }

    public void setData37(String data37) {
        this.data37 = data37;
    }

    public String getData38() {
        return data38;
    }

    public void setData38(String data38) {
        this.data38 = data38;
    }

    public String getData39() {
        return data39;
    }

    public void setData39(String data39) {
        this.data39 = data39;
    }

    public String getData40() {
        return data40;
    }

    public void setData40(String data40) {
        this.data40 = data40;
    }

    public String getData41() {
        return data41;
    }

    public void setData41(String data41) {
        this.data41 = data41;
    }

    public String getData42() {
        return data42;
    }

    public void setData42(String data42) {
        this.data42 = data42;
    }

    public String getData43() {
        return data43;
    }

    public void setData43(String data43) {
        this.data43 = data43;
    }

    public String getData44() {
        return data44;
    }

    public void setData44(String data44) {
        this.data44 = data44;
    }

    public String getData45() {
        return data45;
    }

    public void setData45(String data45) {
        this.data45 = data45;
    }

    public String getData46() {
        return data46;
    }

    public void setData46(String data46) {
        this.data46 = data46;
    }

    public String getData47() {
        return data47;
    }

    public void setData47(String data47) {
        this.data47 = data47;
    }

    public String getData48() {
        return data48;
    }

    public void setData48(String data48) {
        this.data48 = data48;
    }

    public String getData49() {
        return data49;
    }

    public void setData49(String data49) {
        this.data49 = data49;
    }

    /**
     * 列表上的一项工资:表头(项目名称)和表体(金额)。
     */
    public static class Salary {

        /**
         * tableHead and tableBody are set once in the constructor and have no setters, so a Salary
         * cannot change after it is built.
         */
        private String tableHead;
        private String tableBody;

        /**
         * Both arguments are stored without checks, including null. The header slot must be passed
         * first and the amount second; since both are strings, the compiler cannot catch a swap.
         */
        public Salary(String tableHead, String tableBody) {
            this.tableHead = tableHead;
            this.tableBody = tableBody;
        }

        public String getTableHead() {
            return tableHead;
        }

        public String getTableBody() {
            return tableBody;
        }
    }
}
