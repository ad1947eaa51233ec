/*
 * Collects one device report as a flat set of nullable fields, each tagged with FieldAlias so that
 * it is written out under a key from a1 to a88 instead of its Java name. Values get in only
 * through the public setters, and each setter stores exactly the reference it is given. No getters
 * are declared, so nothing in the class reads the fields back. Any field that is never set stays
 * null, and the boxed Integer and Long types keep that null apart from a real zero. The number in
 * each field name matches its alias number, and the aliases a21 and a87 are not used.
 */
package com.ishumei.sensor;

import java.util.List;
import java.util.Map;
import java.util.Set;

// Each field is serialized under the short key given by its alias.
public class DeviceReport {
    /**
     * Each alias appears once in this class and follows the field's number, so a field added here
     * needs an alias that no other field already uses.
     */
    @FieldAlias(value = "a1")
    private String text1;

    @FieldAlias(value = "a2")
    private String text2;

    @FieldAlias(value = "a3")
    private  String text3;

    @FieldAlias(value = "a4")
    private  String text4;

    @FieldAlias(value = "a5")
    private  String text5;

    @FieldAlias(value = "a6")
    private  String text6;

    @FieldAlias(value = "a7")
    private  String text7;

    @FieldAlias(value = "a8")
    private  String text8;

    /**
     * A Long rather than a long, so a report that never calls setLong9 carries null here, not 0.
     */
    @FieldAlias(value = "a9")
    private  Long long9;

    @FieldAlias(value = "a10")
    private  String text10;

    @FieldAlias(value = "a11")
    private  String text11;

    /**
     * Integer rather than int, for the same reason: an unset value stays null instead of becoming
     * 0.
     */
    @FieldAlias(value = "a12")
    private  Integer int12;

    @FieldAlias(value = "a13")
    private  String text13;

    @FieldAlias(value = "a14")
    private  String text14;

    @FieldAlias(value = "a15")
    private  String text15;

    /**
     * Typed as Object, so the compiler puts no limit on what setObj16 may store here.
     */
    @FieldAlias(value = "a16")
    private  Object obj16;

    /**
     * Holds the caller's list itself, so adding to or removing from that list later also changes
     * this report.
     */
    @FieldAlias(value = "a17")
    private  List<String> list17;

    /**
     * Keys and values are both Strings here, unlike map28 and the other Map<String, Object>
     * fields, whose values may be of any type.
     */
    @FieldAlias(value = "a18")
    private  Map<String, String> map18;

    @FieldAlias(value = "a19")
    private  String text19;

    @FieldAlias(value = "a20")
    private  String text20;

    /**
     * The alias jumps from a20 to a22, and no field in the class takes a21.
     */
    @FieldAlias(value = "a22")
    private  String text22;

    @FieldAlias(value = "a23")
    private  String text23;

    @FieldAlias(value = "a24")
    private  String text24;

    @FieldAlias(value = "a25")
    private  String text25;

    @FieldAlias(value = "a26")
    private  String text26;

    @FieldAlias(value = "a27")
    private  List<String> list27;

    /**
     * Values are typed as Object, so one entry may itself be a list or a map.
     */
    @FieldAlias(value = "a28")
    private  Map<String, Object> map28;

    @FieldAlias(value = "a29")
    private  String text29;

    @FieldAlias(value = "a30")
    private  String text30;

    @FieldAlias(value = "a31")
    private  String text31;

    @FieldAlias(value = "a32")
    private  Integer int32;

    @FieldAlias(value = "a33")
    private  String text33;

    @FieldAlias(value = "a34")
    private  Integer int34;

    @FieldAlias(value = "a35")
    private  String text35;

    @FieldAlias(value = "a36")
    private  String text36;

    @FieldAlias(value = "a37")
    private  Integer int37;

    @FieldAlias(value = "a38")
    private  String text38;

    @FieldAlias(value = "a39")
    private  String text39;

    @FieldAlias(value = "a40")
    private  Long long40;

    @FieldAlias(value = "a41")
    private  String text41;

    @FieldAlias(value = "a42")
    private  String text42;

    @FieldAlias(value = "a43")
    private  String text43;

    @FieldAlias(value = "a44")
    private  String text44;

    @FieldAlias(value = "a45")
    private  String text45;

    /**
     * One of several Map<String, String> fields, along with map18, map50, map66 and map67; each
     * keeps whatever map instance its setter was given.
     */
    @FieldAlias(value = "a46")
    private  Map<String, String> map46;

    @FieldAlias(value = "a47")
    private  List<String> list47;

    @FieldAlias(value = "a48")
    private  Long long48;

    @FieldAlias(value = "a49")
    private  String text49;

    @FieldAlias(value = "a50")
    private  Map<String, String> map50;

    @FieldAlias(value = "a51")
    private  List<String> list51;

    @FieldAlias(value = "a52")
    private  Map<String, Object> map52;

    @FieldAlias(value = "a53")
    private  Map<String, Object> map53;

    @FieldAlias(value = "a54")
    private  String text54;

    @FieldAlias(value = "a55")
    private  String text55;

    @FieldAlias(value = "a56")
    private  String text56;

    @FieldAlias(value = "a57")
    private  Integer int57;

    @FieldAlias(value = "a58")
    private  String text58;

    @FieldAlias(value = "a59")
    private  String text59;

    @FieldAlias(value = "a60")
    private  String text60;

    @FieldAlias(value = "a61")
    private  List<String> list61;

    @FieldAlias(value = "a62")
    private  String text62;

    @FieldAlias(value = "a63")
    private  List<String> list63;

    @FieldAlias(value = "a64")
    private  Map<String, Object> map64;


    /**
     * Another Long that stays null until setLong65 is called, which keeps "not collected" apart
     * from 0.
     */
    @FieldAlias(value = "a65")
    private  Long long65;

    @FieldAlias(value = "a66")
    private  Map<String, String> map66;

    @FieldAlias(value = "a67")
    private  Map<String, String> map67;

    @FieldAlias(value = "a68")
    private  List<String> list68;

    @FieldAlias(value = "a69")
    private  Long long69;

    @FieldAlias(value = "a70")
    private  Long long70;

    @FieldAlias(value = "a71")
    private  Long long71;

    /**
     * The only map in the class whose values are typed as Integer.
     */
    @FieldAlias(value = "a72")
    private  Map<String, Integer> map72;


    @FieldAlias(value = "a73")
    private  Integer int73;

    @FieldAlias(value = "a74")
    private  Integer int74;

    @FieldAlias(value = "a75")
    private  Integer int75;

    @FieldAlias(value = "a76")
    private  String text76;

    @FieldAlias(value = "a77")
    private  Map<String, Object> map77;

    /**
     * Elements are typed as Object, while set85 below holds only Strings.
     */
    @FieldAlias(value = "a78")
    private  Set<Object> set78;

    @FieldAlias(value = "a79")
    private  String text79;

    @FieldAlias(value = "a80")
    private  String text80;

    @FieldAlias(value = "a81")
    private  String text81;

    @FieldAlias(value = "a82")
    private  String text82;

    @FieldAlias(value = "a83")
    private  String text83;

    @FieldAlias(value = "a84")
    private  String text84;

    @FieldAlias(value = "a85")
    private Set<String> set85;

    @FieldAlias(value = "a86")
    private String text86;

    /**
     * The alias skips from a86 to a88, and no field in the class takes a87.
     */
    @FieldAlias(value = "a88")
    private String text88;

    /**
     * The setters follow no alias order. Each one only assigns its argument, with no check and no
     * copy, so passing null clears the field.
     */
    public void setInt12(Integer int12) {
        this.int12 = int12;
    }

    public void setLong9(Long long9) {
        this.long9 = long9;
    }

    /**
     * Any object is accepted, including null, which leaves the field unset.
     */
    public void setObj16(Object obj16) {
        this.obj16 = obj16;
    }

    public void setText88(String text88) {
        this.text88 = text88;
    }

    /**
     * Keeps the caller's list by reference, so changes the caller makes to that list after this
     * call show up in the report.
     */
    public void setList17(List<String> list17) {
        this.list17 = list17;
    }

    public void setMap18(Map<String, String> map18) {
        this.map18 = map18;
    }

    /**
     * The set is kept by reference as well; a later change to it by the caller changes what this
     * report holds.
     */
    public void setSet85(Set<String> set85) {
        this.set85 = set85;
    }

    public void setInt32(Integer int32) {
        this.int32 = int32;
    }

    public void setLong40(Long long40) {
        this.long40 = long40;
    }

    public void setText86(String text86) {
        this.text86 = text86;
    }

    public void setList27(List<String> list27) {
        this.list27 = list27;
    }

    public void setMap28(Map<String, Object> map28) {
        this.map28 = map28;
    }

    /**
     * The Object element type lets values of different types share one set.
     */
    public void setSet78(Set<Object> set78) {
        this.set78 = set78;
    }

    public void setInt37(Integer int37) {
        this.int37 = int37;
    }

    public void setLong65(Long long65) {
        this.long65 = long65;
    }

    public void setText83(String text83) {
        this.text83 = text83;
    }

    public void setList51(List<String> list51) {
        this.list51 = list51;
    }

    public void setMap50(Map<String, String> map50) {
        this.map50 = map50;
    }

    /**
     * Integer parameter, so null may be passed to leave the field unset.
     */
    public void setInt34(Integer int34) {
        this.int34 = int34;
    }

    public void setLong48(Long long48) {
        this.long48 = long48;
    }

    public void setText84(String text84) {
        this.text84 = text84;
    }

    public void setList47(List<String> list47) {
        this.list47 = list47;
    }

    public void setMap46(Map<String, String> map46) {
        this.map46 = map46;
    }

    public void setInt57(Integer int57) {
        this.int57 = int57;
    }

    public void setLong69(Long long69) {
        this.long69 = long69;
    }

    public void setText82(String text82) {
        this.text82 = text82;
    }

    public void setList61(List<String> list61) {
        this.list61 = list61;
    }

    /**
     * Values in the map are Objects, so the map may hold nested lists or maps.
     */
    public void setMap52(Map<String, Object> map52) {
        this.map52 = map52;
    }

    public void setInt73(Integer int73) {
        this.int73 = int73;
    }

    public void setLong70(Long long70) {
        this.long70 = long70;
    }

    public void setText81(String text81) {
        this.text81 = text81;
    }

    public void setList63(List<String> list63) {
        this.list63 = list63;
    }

    public void setMap53(Map<String, Object> map53) {
        this.map53 = map53;
    }

    public void setInt74(Integer int74) {
        this.int74 = int74;
    }

    public void setLong71(Long long71) {
        this.long71 = long71;
    }

    public void setText80(String text80) {
        this.text80 = text80;
    }

    public void setList68(List<String> list68) {
        this.list68 = list68;
    }

    public void setMap64(Map<String, Object> map64) {
        this.map64 = map64;
    }

    public void setInt75(Integer int75) {
        this.int75 = int75;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public void setMap66(Map<String, String> map66) {
        this.map66 = map66;
    }

    public void setText3(String text3) {
        this.text3 = text3;
    }

    /**
     * The one setter whose map holds Integer values. A null value inside the map is not checked
     * here.
     */
    public void setMap72(Map<String, Integer> map72) {
        this.map72 = map72;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public void setMap67(Map<String, String> map67) {
        this.map67 = map67;
    }

    public void setText4(String text4) {
        this.text4 = text4;
    }

    /**
     * Stores the map by reference, like the other map setters.
     */
    public void setMap77(Map<String, Object> map77) {
        this.map77 = map77;
    }

    public void setText5(String text5) {
        this.text5 = text5;
    }

    public void setText11(String text11) {
        this.text11 = text11;
    }

    public void setText7(String text7) {
        this.text7 = text7;
    }

    public void setText6(String text6) {
        this.text6 = text6;
    }

    public void setText8(String text8) {
        this.text8 = text8;
    }

    public void setText10(String text10) {
        this.text10 = text10;
    }

    public void setText14(String text14) {
        this.text14 = text14;
    }

    public void setText13(String text13) {
        this.text13 = text13;
    }

    public void setText15(String text15) {
        this.text15 = text15;
    }

    public void setText19(String text19) {
        this.text19 = text19;
    }

    public void setText22(String text22) {
        this.text22 = text22;
    }

    public void setText20(String text20) {
        this.text20 = text20;
    }

    public void setText23(String text23) {
        this.text23 = text23;
    }

    public void setText24(String text24) {
        this.text24 = text24;
    }

    public void setText29(String text29) {
        this.text29 = text29;
    }

    public void setText30(String text30) {
        this.text30 = text30;
    }

    public void setText31(String text31) {
        this.text31 = text31;
    }

    public void setText36(String text36) {
        this.text36 = text36;
    }

    public void setText35(String text35) {
        this.text35 = text35;
    }

    public void setText38(String text38) {
        this.text38 = text38;
    }

    public void setText39(String text39) {
        this.text39 = text39;
    }

    public void setText43(String text43) {
        this.text43 = text43;
    }

    public void setText41(String text41) {
        this.text41 = text41;
    }

    public void setText42(String text42) {
        this.text42 = text42;
    }

    public void setText44(String text44) {
        this.text44 = text44;
    }

    public void setText49(String text49) {
        this.text49 = text49;
    }

    public void setText45(String text45) {
        this.text45 = text45;
    }

    public void setText54(String text54) {
        this.text54 = text54;
    }

    public void setText55(String text55) {
        this.text55 = text55;
    }

    public void setText58(String text58) {
        this.text58 = text58;
    }

    public void setText56(String text56) {
        this.text56 = text56;
    }

    public void setText59(String text59) {
        this.text59 = text59;
    }

    public void setText60(String text60) {
        this.text60 = text60;
    }

    public void setText79(String text79) {
        this.text79 = text79;
    }

    public void setText62(String text62) {
        this.text62 = text62;
    }

    public void setText76(String text76) {
        this.text76 = text76;
    }

    public void setText33(String text33) {
        this.text33 = text33;
    }

    public void setText25(String text25) {
        this.text25 = text25;
    }

    /**
     * Last setter in the class. Like the others it assigns without checks, and the field it sets
     * has no getter.
     */
    public void setText26(String text26) {
        this.text26 = text26;
    }
}
