/*
 * Gives Android string resources int ids as a class of public static final constants, with no
 * methods and no state beyond these fixed numbers. The 363 ID_ fields hold written-out numbers.
 * The short aliases copy some of those numbers, and the long-named aliases copy members of the
 * app's generated R.string class. The compiler inlines each field set from a literal or from
 * another constant into every caller, so a changed number reaches callers only when they are
 * recompiled. The long-named aliases follow the generated R class instead, so a renamed or deleted
 * string resource makes this class fail to compile.
 */
package app.resources;

/**
 * Resource id constants.
 */
public final class ResourceIds2 {

    /**
     * Fields are declared letter by letter (ID_A, ID_A0 … ID_A5, then ID_B …), but their values
     * rise in a different order: a–z, then A–Z, then a0–z0, then A0–Z0, and so on through suffix
     * 5. Checked across the whole list, no two ID_ fields share a number.
     */
    public static final int ID_A = 2131886139;

    /**
     * 2131886299 sits one step above ID_z0 (2131886297) and just below ID_B0 (2131886300). That is
     * why neighbouring source lines are far apart in value: ID_A two lines up is 2131886139, 160
     * lower.
     */
    public static final int ID_A0 = 2131886299;

    /**
     * 2131886423 opens the uppercase run for suffix 1, one above ID_z1 (2131886422), which closes
     * the lowercase run for the same suffix.
     */
    public static final int ID_A1 = 2131886423;

    /**
     * 2131886508 is one above ID_z2 (2131886507), and the uppercase suffix-2 run that starts here
     * ends at ID_Z2 (2131886545).
     */
    public static final int ID_A2 = 2131886508;

    /**
     * The short alias A3 is defined as ID_A3 and has no literal of its own, so changing this
     * number also changes what A3 holds.
     */
    public static final int ID_A3 = 2131886613;

    /**
     * ID_A4 is 2131886801, three above ID_z4 (2131886798). So 2131886799 and 2131886800 belong to
     * no field in this class.
     */
    public static final int ID_A4 = 2131886801;

    /**
     * The uppercase suffix-5 run goes from here (2131886899) to ID_Y5 (2131886957). There is no
     * ID_Z5, so this run has 25 fields while each other run has 26.
     */
    public static final int ID_A5 = 2131886899;

    /**
     * ID_B is exactly ID_A + 1 (2131886140 against 2131886139), while ID_B0 on the next line is
     * 160 higher. A new field placed between them must avoid every number already taken, not just
     * those of its source neighbours.
     */
    public static final int ID_B = 2131886140;

    public static final int ID_B0 = 2131886300;

    public static final int ID_B1 = 2131886424;

    public static final int ID_B2 = 2131886509;

    /**
     * Copied by the short alias B3 below. 2131886617 is 4 above ID_A3 (2131886613), while ID_C3 is
     * only 1 above this.
     */
    public static final int ID_B3 = 2131886617;

    public static final int ID_B4 = 2131886802;

    public static final int ID_B5 = 2131886900;

    /**
     * ID_A through ID_D hold the four consecutive numbers 2131886139–2131886142. C has a short
     * alias below; D does not.
     */
    public static final int ID_C = 2131886141;

    /**
     * Has no short alias, unlike ID_C. Inside this class, fields left out of the alias block are
     * reachable only by their ID_ names.
     */
    public static final int ID_C0 = 2131886303;

    public static final int ID_C1 = 2131886426;

    public static final int ID_C2 = 2131886510;

    /**
     * Copied by the alias C3. At 2131886618 it is one above ID_B3, unlike the step of 4 from ID_A3
     * to ID_B3.
     */
    public static final int ID_C3 = 2131886618;

    public static final int ID_C4 = 2131886803;

    public static final int ID_C5 = 2131886901;

    public static final int ID_D = 2131886142;

    /**
     * 2131886312 is 9 above ID_C0 (2131886303). Numbers in that gap are not declared anywhere in
     * this class.
     */
    public static final int ID_D0 = 2131886312;

    public static final int ID_D1 = 2131886427;

    public static final int ID_D2 = 2131886512;

    public static final int ID_D3 = 2131886623;

    public static final int ID_D4 = 2131886804;

    public static final int ID_D5 = 2131886905;

    /**
     * Steps by 3 from ID_D (2131886142 to 2131886145). ID_E is one of the unsuffixed uppercase
     * fields copied below, as E.
     */
    public static final int ID_E = 2131886145;

    public static final int ID_E0 = 2131886314;

    public static final int ID_E1 = 2131886428;

    public static final int ID_E2 = 2131886513;

    public static final int ID_E3 = 2131886624;

    public static final int ID_E4 = 2131886806;

    public static final int ID_E5 = 2131886907;

    /**
     * Copied by the alias F, so a caller that reads F or ID_F gets the same 2131886148.
     */
    public static final int ID_F = 2131886148;

    public static final int ID_F0 = 2131886315;

    public static final int ID_F1 = 2131886429;

    public static final int ID_F2 = 2131886515;

    public static final int ID_F3 = 2131886625;

    public static final int ID_F4 = 2131886808;

    public static final int ID_F5 = 2131886908;

    public static final int ID_G = 2131886149;

    public static final int ID_G0 = 2131886316;

    public static final int ID_G1 = 2131886430;

    /**
     * Copied by G2 (2131886516). ID_G3 two lines down is copied by G3 (2131886626), 110 higher.
     */
    public static final int ID_G2 = 2131886516;

    public static final int ID_G3 = 2131886626;

    public static final int ID_G4 = 2131886809;

    public static final int ID_G5 = 2131886911;

    public static final int ID_H = 2131886151;

    public static final int ID_H0 = 2131886317;

    public static final int ID_H1 = 2131886431;

    public static final int ID_H2 = 2131886517;

    public static final int ID_H3 = 2131886628;

    public static final int ID_H4 = 2131886810;

    public static final int ID_H5 = 2131886919;

    /**
     * ID_H to ID_I steps by 30 and ID_N to ID_O by 45. These are the two widest steps among the
     * unsuffixed uppercase fields; the others differ by 1 to 4.
     */
    public static final int ID_I = 2131886181;

    public static final int ID_I0 = 2131886318;

    public static final int ID_I1 = 2131886437;

    /**
     * Copied by I2. 2131886519 lies between ID_H2 (2131886517) and ID_J2 (2131886521), keeping the
     * suffix-2 order.
     */
    public static final int ID_I2 = 2131886519;

    public static final int ID_I3 = 2131886645;

    public static final int ID_I4 = 2131886811;

    public static final int ID_I5 = 2131886920;

    public static final int ID_J = 2131886182;

    public static final int ID_J0 = 2131886319;

    public static final int ID_J1 = 2131886438;

    public static final int ID_J2 = 2131886521;

    public static final int ID_J3 = 2131886646;

    public static final int ID_J4 = 2131886812;

    public static final int ID_J5 = 2131886921;

    public static final int ID_K = 2131886183;

    public static final int ID_K0 = 2131886320;

    public static final int ID_K1 = 2131886439;

    public static final int ID_K2 = 2131886523;

    public static final int ID_K3 = 2131886647;

    public static final int ID_K4 = 2131886813;

    public static final int ID_K5 = 2131886928;

    public static final int ID_L = 2131886185;

    public static final int ID_L0 = 2131886322;

    public static final int ID_L1 = 2131886440;

    /**
     * Copied by L2, which therefore holds 2131886526.
     */
    public static final int ID_L2 = 2131886526;

    /**
     * 2131886736 is 89 above ID_K3 (2131886647), the largest step in the uppercase suffix-3 run.
     * No field here holds a number inside that gap.
     */
    public static final int ID_L3 = 2131886736;

    public static final int ID_L4 = 2131886816;

    public static final int ID_L5 = 2131886929;

    public static final int ID_M = 2131886189;

    public static final int ID_M0 = 2131886338;

    public static final int ID_M1 = 2131886443;

    public static final int ID_M2 = 2131886529;

    public static final int ID_M3 = 2131886737;

    public static final int ID_M4 = 2131886817;

    public static final int ID_M5 = 2131886930;

    public static final int ID_N = 2131886190;

    public static final int ID_N0 = 2131886343;

    public static final int ID_N1 = 2131886444;

    public static final int ID_N2 = 2131886530;

    public static final int ID_N3 = 2131886740;

    public static final int ID_N4 = 2131886818;

    public static final int ID_N5 = 2131886931;

    /**
     * From ID_O to ID_Z, every unsuffixed uppercase field has a short alias below. ID_P to ID_Z
     * hold the eleven consecutive numbers 2131886237–2131886247.
     */
    public static final int ID_O = 2131886235;

    public static final int ID_O0 = 2131886346;

    public static final int ID_O1 = 2131886445;

    public static final int ID_O2 = 2131886531;

    public static final int ID_O3 = 2131886743;

    public static final int ID_O4 = 2131886819;

    public static final int ID_O5 = 2131886938;

    public static final int ID_P = 2131886237;

    public static final int ID_P0 = 2131886351;

    public static final int ID_P1 = 2131886446;

    public static final int ID_P2 = 2131886532;

    public static final int ID_P3 = 2131886744;

    public static final int ID_P4 = 2131886820;

    public static final int ID_P5 = 2131886939;

    public static final int ID_Q = 2131886238;

    public static final int ID_Q0 = 2131886359;

    /**
     * Copied by Q1, the only suffix-1 field with a short alias.
     */
    public static final int ID_Q1 = 2131886448;

    public static final int ID_Q2 = 2131886533;

    public static final int ID_Q3 = 2131886745;

    public static final int ID_Q4 = 2131886837;

    public static final int ID_Q5 = 2131886940;

    /**
     * Copied by the alias R below. A field with that name is what forces the long-named aliases at
     * the end to spell out the full package of the generated R class.
     */
    public static final int ID_R = 2131886239;

    public static final int ID_R0 = 2131886360;

    public static final int ID_R1 = 2131886449;

    public static final int ID_R2 = 2131886534;

    public static final int ID_R3 = 2131886747;

    public static final int ID_R4 = 2131886838;

    public static final int ID_R5 = 2131886941;

    public static final int ID_S = 2131886240;

    public static final int ID_S0 = 2131886362;

    public static final int ID_S1 = 2131886450;

    public static final int ID_S2 = 2131886535;

    public static final int ID_S3 = 2131886748;

    public static final int ID_S4 = 2131886839;

    public static final int ID_S5 = 2131886942;

    public static final int ID_T = 2131886241;

    public static final int ID_T0 = 2131886363;

    public static final int ID_T1 = 2131886451;

    public static final int ID_T2 = 2131886536;

    public static final int ID_T3 = 2131886749;

    public static final int ID_T4 = 2131886841;

    public static final int ID_T5 = 2131886943;

    public static final int ID_U = 2131886242;

    public static final int ID_U0 = 2131886367;

    public static final int ID_U1 = 2131886452;

    public static final int ID_U2 = 2131886538;

    public static final int ID_U3 = 2131886751;

    public static final int ID_U4 = 2131886843;

    public static final int ID_U5 = 2131886951;

    public static final int ID_V = 2131886243;

    public static final int ID_V0 = 2131886369;

    public static final int ID_V1 = 2131886453;

    public static final int ID_V2 = 2131886539;

    public static final int ID_V3 = 2131886753;

    public static final int ID_V4 = 2131886844;

    public static final int ID_V5 = 2131886954;

    public static final int ID_W = 2131886244;

    public static final int ID_W0 = 2131886371;

    public static final int ID_W1 = 2131886457;

    public static final int ID_W2 = 2131886541;

    public static final int ID_W3 = 2131886754;

    public static final int ID_W4 = 2131886845;

    public static final int ID_W5 = 2131886955;

    public static final int ID_X = 2131886245;

    public static final int ID_X0 = 2131886372;

    public static final int ID_X1 = 2131886460;

    /**
     * Copied by X2. Together with G2, I2, L2 and k2, it is one of five suffix-2 fields that have
     * short aliases.
     */
    public static final int ID_X2 = 2131886542;

    public static final int ID_X3 = 2131886755;

    public static final int ID_X4 = 2131886846;

    public static final int ID_X5 = 2131886956;

    public static final int ID_Y = 2131886246;

    public static final int ID_Y0 = 2131886373;

    public static final int ID_Y1 = 2131886461;

    public static final int ID_Y2 = 2131886544;

    public static final int ID_Y3 = 2131886756;

    public static final int ID_Y4 = 2131886847;

    /**
     * The largest number in the class, 2131886957. It is 850 above the smallest, ID_a
     * (2131886107).
     */
    public static final int ID_Y5 = 2131886957;

    public static final int ID_Z = 2131886247;

    public static final int ID_Z0 = 2131886374;

    public static final int ID_Z1 = 2131886462;

    public static final int ID_Z2 = 2131886545;

    public static final int ID_Z3 = 2131886757;

    /**
     * There is no ID_Z5, so ID_Z4 (2131886848) is the last uppercase declaration and ID_a follows
     * directly.
     */
    public static final int ID_Z4 = 2131886848;

    /**
     * The smallest number in the class (2131886107). The unsuffixed lowercase run a–z ends at ID_z
     * (2131886138), one below ID_A.
     */
    public static final int ID_a = 2131886107;

    /**
     * From ID_a0 to ID_x0, every suffix-0 lowercase field has a short alias; ID_y0 and ID_z0 do
     * not.
     */
    public static final int ID_a0 = 2131886250;

    public static final int ID_a1 = 2131886375;

    public static final int ID_a2 = 2131886463;

    public static final int ID_a3 = 2131886546;

    public static final int ID_a4 = 2131886758;

    /**
     * Opens the lowercase suffix-5 run at 2131886849, one above ID_Z4. Unlike the uppercase run
     * for this suffix, it goes on to ID_z5.
     */
    public static final int ID_a5 = 2131886849;

    public static final int ID_b = 2131886109;

    public static final int ID_b0 = 2131886252;

    public static final int ID_b1 = 2131886376;

    public static final int ID_b2 = 2131886464;

    public static final int ID_b3 = 2131886548;

    public static final int ID_b4 = 2131886761;

    public static final int ID_b5 = 2131886851;

    public static final int ID_c = 2131886110;

    public static final int ID_c0 = 2131886256;

    public static final int ID_c1 = 2131886380;

    public static final int ID_c2 = 2131886465;

    public static final int ID_c3 = 2131886550;

    public static final int ID_c4 = 2131886762;

    public static final int ID_c5 = 2131886852;

    public static final int ID_d = 2131886111;

    public static final int ID_d0 = 2131886257;

    public static final int ID_d1 = 2131886387;

    public static final int ID_d2 = 2131886466;

    public static final int ID_d3 = 2131886551;

    public static final int ID_d4 = 2131886764;

    public static final int ID_d5 = 2131886854;

    public static final int ID_e = 2131886112;

    public static final int ID_e0 = 2131886259;

    public static final int ID_e1 = 2131886388;

    public static final int ID_e2 = 2131886467;

    public static final int ID_e3 = 2131886552;

    public static final int ID_e4 = 2131886765;

    public static final int ID_e5 = 2131886856;

    public static final int ID_f = 2131886113;

    public static final int ID_f0 = 2131886260;

    public static final int ID_f1 = 2131886397;

    public static final int ID_f2 = 2131886468;

    public static final int ID_f3 = 2131886554;

    public static final int ID_f4 = 2131886766;

    public static final int ID_f5 = 2131886857;

    public static final int ID_g = 2131886114;

    public static final int ID_g0 = 2131886261;

    public static final int ID_g1 = 2131886398;

    public static final int ID_g2 = 2131886469;

    public static final int ID_g3 = 2131886555;

    public static final int ID_g4 = 2131886767;

    public static final int ID_g5 = 2131886858;

    public static final int ID_h = 2131886117;

    public static final int ID_h0 = 2131886262;

    public static final int ID_h1 = 2131886399;

    public static final int ID_h2 = 2131886470;

    public static final int ID_h3 = 2131886557;

    public static final int ID_h4 = 2131886768;

    public static final int ID_h5 = 2131886859;

    public static final int ID_i = 2131886119;

    public static final int ID_i0 = 2131886265;

    public static final int ID_i1 = 2131886400;

    public static final int ID_i2 = 2131886471;

    public static final int ID_i3 = 2131886558;

    public static final int ID_i4 = 2131886769;

    public static final int ID_i5 = 2131886866;

    public static final int ID_j = 2131886120;

    public static final int ID_j0 = 2131886266;

    public static final int ID_j1 = 2131886401;

    public static final int ID_j2 = 2131886472;

    public static final int ID_j3 = 2131886559;

    public static final int ID_j4 = 2131886770;

    public static final int ID_j5 = 2131886879;

    public static final int ID_k = 2131886121;

    public static final int ID_k0 = 2131886268;

    public static final int ID_k1 = 2131886403;

    /**
     * Copied by k2. Besides the suffix-0 run, the only lowercase fields with short aliases are
     * ID_k2, ID_q, ID_r, ID_s and ID_z3.
     */
    public static final int ID_k2 = 2131886476;

    public static final int ID_k3 = 2131886560;

    public static final int ID_k4 = 2131886776;

    public static final int ID_k5 = 2131886881;

    public static final int ID_l = 2131886122;

    public static final int ID_l0 = 2131886269;

    public static final int ID_l1 = 2131886405;

    public static final int ID_l2 = 2131886479;

    public static final int ID_l3 = 2131886562;

    public static final int ID_l4 = 2131886777;

    public static final int ID_l5 = 2131886884;

    public static final int ID_m = 2131886123;

    public static final int ID_m0 = 2131886270;

    public static final int ID_m1 = 2131886406;

    public static final int ID_m2 = 2131886480;

    public static final int ID_m3 = 2131886563;

    public static final int ID_m4 = 2131886778;

    public static final int ID_m5 = 2131886885;

    public static final int ID_n = 2131886124;

    public static final int ID_n0 = 2131886271;

    public static final int ID_n1 = 2131886407;

    public static final int ID_n2 = 2131886482;

    public static final int ID_n3 = 2131886564;

    public static final int ID_n4 = 2131886780;

    public static final int ID_n5 = 2131886886;

    public static final int ID_o = 2131886125;

    public static final int ID_o0 = 2131886272;

    public static final int ID_o1 = 2131886408;

    public static final int ID_o2 = 2131886485;

    public static final int ID_o3 = 2131886575;

    public static final int ID_o4 = 2131886781;

    public static final int ID_o5 = 2131886887;

    public static final int ID_p = 2131886128;

    public static final int ID_p0 = 2131886273;

    public static final int ID_p1 = 2131886409;

    public static final int ID_p2 = 2131886488;

    public static final int ID_p3 = 2131886576;

    public static final int ID_p4 = 2131886782;

    public static final int ID_p5 = 2131886888;

    /**
     * ID_p, ID_q, ID_r and ID_s hold 2131886128–2131886131 without a gap, and the last three are
     * each copied by an alias of the same short name.
     */
    public static final int ID_q = 2131886129;

    public static final int ID_q0 = 2131886275;

    public static final int ID_q1 = 2131886410;

    public static final int ID_q2 = 2131886489;

    public static final int ID_q3 = 2131886577;

    public static final int ID_q4 = 2131886783;

    public static final int ID_q5 = 2131886889;

    public static final int ID_r = 2131886130;

    public static final int ID_r0 = 2131886276;

    public static final int ID_r1 = 2131886411;

    public static final int ID_r2 = 2131886491;

    public static final int ID_r3 = 2131886580;

    public static final int ID_r4 = 2131886786;

    public static final int ID_r5 = 2131886890;

    public static final int ID_s = 2131886131;

    public static final int ID_s0 = 2131886277;

    public static final int ID_s1 = 2131886412;

    public static final int ID_s2 = 2131886495;

    public static final int ID_s3 = 2131886583;

    public static final int ID_s4 = 2131886788;

    public static final int ID_s5 = 2131886891;

    public static final int ID_t = 2131886132;

    public static final int ID_t0 = 2131886278;

    public static final int ID_t1 = 2131886413;

    public static final int ID_t2 = 2131886496;

    public static final int ID_t3 = 2131886586;

    public static final int ID_t4 = 2131886790;

    public static final int ID_t5 = 2131886892;

    public static final int ID_u = 2131886133;

    public static final int ID_u0 = 2131886279;

    public static final int ID_u1 = 2131886415;

    public static final int ID_u2 = 2131886497;

    public static final int ID_u3 = 2131886587;

    public static final int ID_u4 = 2131886791;

    public static final int ID_u5 = 2131886893;

    public static final int ID_v = 2131886134;

    public static final int ID_v0 = 2131886280;

    public static final int ID_v1 = 2131886417;

    public static final int ID_v2 = 2131886500;

    public static final int ID_v3 = 2131886588;

    public static final int ID_v4 = 2131886792;

    public static final int ID_v5 = 2131886894;

    public static final int ID_w = 2131886135;

    public static final int ID_w0 = 2131886284;

    public static final int ID_w1 = 2131886418;

    public static final int ID_w2 = 2131886501;

    public static final int ID_w3 = 2131886589;

    public static final int ID_w4 = 2131886793;

    public static final int ID_w5 = 2131886895;

    public static final int ID_x = 2131886136;

    public static final int ID_x0 = 2131886290;

    public static final int ID_x1 = 2131886419;

    public static final int ID_x2 = 2131886502;

    public static final int ID_x3 = 2131886591;

    public static final int ID_x4 = 2131886795;

    public static final int ID_x5 = 2131886896;

    public static final int ID_y = 2131886137;

    public static final int ID_y0 = 2131886295;

    public static final int ID_y1 = 2131886420;

    public static final int ID_y2 = 2131886505;

    public static final int ID_y3 = 2131886593;

    public static final int ID_y4 = 2131886797;

    public static final int ID_y5 = 2131886897;

    public static final int ID_z = 2131886138;

    public static final int ID_z0 = 2131886297;

    public static final int ID_z1 = 2131886422;

    public static final int ID_z2 = 2131886507;

    /**
     * Copied by z3. 2131886612 is 19 above ID_y3 (2131886593) and one below ID_A3, which starts
     * the uppercase suffix-3 run.
     */
    public static final int ID_z3 = 2131886612;

    public static final int ID_z4 = 2131886798;

    /**
     * The last declaration in the ID_ block, though not the largest value: 2131886898 sits just
     * below ID_A5 (2131886899).
     */
    public static final int ID_z5 = 2131886898;

    /*
     * The names the code reads. Each short name is the string of its ID_ field, kept at that number
     * by res/values/public.xml; the others are the strings of the same name.
     */
    public static final int A = ID_A;
    /**
     * A3 and ID_A3 are both constant variables (static final with a constant initializer), so
     * javac copies 2131886613 into each caller. Switching a caller from one name to the other
     * leaves the number it loads unchanged.
     */
    public static final int A3 = ID_A3;
    /**
     * ID_B is a constant expression, so B is one too and may appear as a case label in a switch
     * over ids. The same holds for each short alias in this block.
     */
    public static final int B = ID_B;
    public static final int B3 = ID_B3;
    public static final int C = ID_C;
    public static final int C3 = ID_C3;
    public static final int E = ID_E;
    public static final int F = ID_F;
    public static final int G2 = ID_G2;
    public static final int G3 = ID_G3;
    public static final int I2 = ID_I2;
    public static final int L2 = ID_L2;
    public static final int O = ID_O;
    public static final int P = ID_P;
    public static final int Q = ID_Q;
    public static final int Q1 = ID_Q1;
    /**
     * Within this class body this int field takes precedence over any class named R. Unqualified,
     * R.string would be read as member access on an int and fail to compile, so the long-named
     * aliases below write out the full package of the generated R class.
     */
    public static final int R = ID_R;
    public static final int S = ID_S;
    public static final int T = ID_T;
    public static final int U = ID_U;
    public static final int V = ID_V;
    public static final int W = ID_W;
    public static final int X = ID_X;
    public static final int X2 = ID_X2;
    public static final int Y = ID_Y;
    public static final int Z = ID_Z;
    /**
     * The suffix-0 aliases rise in value with their letters, from a0 (2131886250) to x0
     * (2131886290).
     */
    public static final int a0 = ID_a0;
    public static final int b0 = ID_b0;
    public static final int c0 = ID_c0;
    public static final int d0 = ID_d0;
    public static final int e0 = ID_e0;
    public static final int f0 = ID_f0;
    public static final int g0 = ID_g0;
    public static final int h0 = ID_h0;
    public static final int i0 = ID_i0;
    public static final int j0 = ID_j0;
    public static final int k0 = ID_k0;
    /**
     * Placed among the suffix-0 aliases by name, not by value: k2 holds 2131886476, far above l0
     * (2131886269) on the next line. Order does not matter here, since each initializer reads a
     * constant declared earlier.
     */
    public static final int k2 = ID_k2;
    public static final int l0 = ID_l0;
    public static final int m0 = ID_m0;
    public static final int n0 = ID_n0;
    public static final int o0 = ID_o0;
    public static final int p0 = ID_p0;
    /**
     * q (2131886129) is far below its neighbours p0 and q0 because it copies an unsuffixed field;
     * this block is ordered by name alone.
     */
    public static final int q = ID_q;
    public static final int q0 = ID_q0;
    public static final int r = ID_r;
    public static final int r0 = ID_r0;
    /**
     * Fields named q, r and s do not disturb the qualified paths below, because those paths begin
     * with a package segment that no field here shares. A field named like that first segment
     * would hide the package and break each long-named alias.
     */
    public static final int s = ID_s;
    public static final int s0 = ID_s0;
    public static final int t0 = ID_t0;
    public static final int u0 = ID_u0;
    public static final int v0 = ID_v0;
    public static final int w0 = ID_w0;
    public static final int x0 = ID_x0;
    /**
     * The last short alias. Everything after it reads the generated R class instead of an ID_
     * field.
     */
    public static final int z3 = ID_z3;
    /**
     * A resource renamed or deleted without updating its line here stops this class from
     * compiling. Whether javac inlines the value depends on whether the generated field is itself
     * a constant; if it is not, the value is assigned when this class initializes.
     */
    public static final int CHARGING_DIALOG_TITLE =
            se.drareto.client.android.R.string.CHARGING_DIALOG_TITLE;
    /**
     * If the generated R.string members are not constant variables, aliases like this one cannot
     * serve as switch case labels. The ID_ fields and short aliases above always can.
     */
    public static final int DEFAULT_ERROR_MESSAGE =
            se.drareto.client.android.R.string.DEFAULT_ERROR_MESSAGE;
    public static final int FOOTER_TITLE = se.drareto.client.android.R.string.FOOTER_TITLE;
    public static final int OCCUPANCY_COUNTS_FORMAT =
            se.drareto.client.android.R.string.OCCUPANCY_COUNTS_FORMAT;
    public static final int OCCUPANCY_FALLBACK =
            se.drareto.client.android.R.string.OCCUPANCY_FALLBACK;
    public static final int RECEIPT_DIALOG_TITLE =
            se.drareto.client.android.R.string.RECEIPT_DIALOG_TITLE;
    /**
     * Names a different R.string member from receiptReferenceFormat further down, so the two
     * aliases carry separate ids, and editing one resource does not change the other.
     */
    public static final int RECEIPT_REFERENCE_FORMAT =
            se.drareto.client.android.R.string.RECEIPT_REFERENCE_FORMAT;
    public static final int SCB_INFO_TITLE = se.drareto.client.android.R.string.SCB_INFO_TITLE;
    public static final int STOP_CONFIRM_MESSAGE =
            se.drareto.client.android.R.string.STOP_CONFIRM_MESSAGE;
    /**
     * The THEME_ label ids are three independent fields; nothing in this class orders them or
     * links them to one another.
     */
    public static final int THEME_DARK_LABEL = se.drareto.client.android.R.string.THEME_DARK_LABEL;
    public static final int THEME_FOLLOW_SYSTEM_LABEL =
            se.drareto.client.android.R.string.THEME_FOLLOW_SYSTEM_LABEL;
    public static final int THEME_FOOTER = se.drareto.client.android.R.string.THEME_FOOTER;
    public static final int THEME_LIGHT_LABEL =
            se.drareto.client.android.R.string.THEME_LIGHT_LABEL;
    public static final int UNSUPPORTED_METHOD_MESSAGE =
            se.drareto.client.android.R.string.UNSUPPORTED_METHOD_MESSAGE;
    public static final int UNSUPPORTED_METHOD_TITLE =
            se.drareto.client.android.R.string.UNSUPPORTED_METHOD_TITLE;
    /**
     * Four separate USAGE_ ids follow. Nothing here enumerates them, so a fifth would need both a
     * new string resource and a new line in this class.
     */
    public static final int USAGE_AT_WORK = se.drareto.client.android.R.string.USAGE_AT_WORK;
    public static final int USAGE_BUSINESS = se.drareto.client.android.R.string.USAGE_BUSINESS;
    public static final int USAGE_FAMILY = se.drareto.client.android.R.string.USAGE_FAMILY;
    public static final int USAGE_PRIVATE = se.drareto.client.android.R.string.USAGE_PRIVATE;
    public static final int VEHICLE_LIST_PRIMARY_TEXT =
            se.drareto.client.android.R.string.VEHICLE_LIST_PRIMARY_TEXT;
    public static final int VEHICLE_LIST_SECONDARY_TEXT =
            se.drareto.client.android.R.string.VEHICLE_LIST_SECONDARY_TEXT;
    public static final int WEB_PAGE_TITLE = se.drareto.client.android.R.string.WEB_PAGE_TITLE;
    public static final int aboutSectionTitle =
            se.drareto.client.android.R.string.aboutSectionTitle;
    public static final int aboutTitle = se.drareto.client.android.R.string.aboutTitle;
    public static final int acceptButtonText = se.drareto.client.android.R.string.acceptButtonText;
    public static final int accountClosed = se.drareto.client.android.R.string.accountClosed;
    public static final int accountSaved = se.drareto.client.android.R.string.accountSaved;
    public static final int addComment = se.drareto.client.android.R.string.addComment;
    public static final int addCreditCard = se.drareto.client.android.R.string.addCreditCard;
    public static final int addFavorite = se.drareto.client.android.R.string.addFavorite;
    public static final int addPaymentMethod = se.drareto.client.android.R.string.addPaymentMethod;
    public static final int addVehicleButton = se.drareto.client.android.R.string.addVehicleButton;
    /**
     * A separate resource from addVehicleButton above: two names, two ids, and changing the text
     * of one leaves the other as it was.
     */
    public static final int add_vehicle = se.drareto.client.android.R.string.add_vehicle;
    public static final int adventCalendarDescription =
            se.drareto.client.android.R.string.adventCalendarDescription;
    public static final int adventCalendarDescriptionFirstPartLabel =
            se.drareto.client.android.R.string.adventCalendarDescriptionFirstPartLabel;
    public static final int adventCalendarTitle =
            se.drareto.client.android.R.string.adventCalendarTitle;
    public static final int anprActivatedMessage =
            se.drareto.client.android.R.string.anprActivatedMessage;
    public static final int anprActivatedTitle =
            se.drareto.client.android.R.string.anprActivatedTitle;
    public static final int authorization_cancel =
            se.drareto.client.android.R.string.authorization_cancel;
    public static final int authorization_confirm =
            se.drareto.client.android.R.string.authorization_confirm;
    public static final int authorization_input_error =
            se.drareto.client.android.R.string.authorization_input_error;
    public static final int authorization_input_hint =
            se.drareto.client.android.R.string.authorization_input_hint;
    /**
     * The field name copies its R.string member verbatim, spelling included. Renaming only the
     * Java field leaves the resource unchanged, and renaming only the resource breaks this line at
     * compile time.
     */
    public static final int bold_text_but_leting_mildly_angry_svg_users =
            se.drareto.client.android.R.string.bold_text_but_leting_mildly_angry_svg_users;
    /**
     * Not the same resource as authorization_cancel above; each name resolves to its own id.
     */
    public static final int cancel = se.drareto.client.android.R.string.cancel;
    public static final int changeEmailMessageEnd =
            se.drareto.client.android.R.string.changeEmailMessageEnd;
    public static final int changeEmailMessageStart =
            se.drareto.client.android.R.string.changeEmailMessageStart;
    public static final int closeAccountConfirm =
            se.drareto.client.android.R.string.closeAccountConfirm;
    public static final int closeAccountMessage =
            se.drareto.client.android.R.string.closeAccountMessage;
    public static final int closeAccountTitle =
            se.drareto.client.android.R.string.closeAccountTitle;
    public static final int commentError = se.drareto.client.android.R.string.commentError;
    public static final int companyNameError = se.drareto.client.android.R.string.companyNameError;
    public static final int companyNameLabelDisabled =
            se.drareto.client.android.R.string.companyNameLabelDisabled;
    public static final int companyNameLabelEnabled =
            se.drareto.client.android.R.string.companyNameLabelEnabled;
    public static final int countrySpinnerHeader =
            se.drareto.client.android.R.string.countrySpinnerHeader;
    /**
     * currencySign, decimalSeparator and thousandSeparator are resource ids, not the characters
     * themselves. Callers must resolve them through Resources, and the text can then differ
     * between locale-qualified resource folders.
     */
    public static final int currencySign = se.drareto.client.android.R.string.currencySign;
    public static final int decimalSeparator = se.drareto.client.android.R.string.decimalSeparator;
    /**
     * The duration ids come from R.string, not R.plurals, so Android picks no singular or plural
     * form for them. Choosing between durationDay and durationDays is left to whoever reads these
     * ids.
     */
    public static final int durationDay = se.drareto.client.android.R.string.durationDay;
    public static final int durationDays = se.drareto.client.android.R.string.durationDays;
    public static final int durationHour = se.drareto.client.android.R.string.durationHour;
    public static final int durationMinutes = se.drareto.client.android.R.string.durationMinutes;
    /**
     * Sorts before durationDay alphabetically yet is declared after it. Placement changes no
     * value, because each initializer here reads only a member of another class.
     */
    public static final int deleteFamilyMember =
            se.drareto.client.android.R.string.deleteFamilyMember;
    public static final int editComment = se.drareto.client.android.R.string.editComment;
    public static final int editFamilyMemberTitle =
            se.drareto.client.android.R.string.editFamilyMemberTitle;
    public static final int editFavoriteTitle =
            se.drareto.client.android.R.string.editFavoriteTitle;
    public static final int emailSubject = se.drareto.client.android.R.string.emailSubject;
    public static final int emptyNameError = se.drareto.client.android.R.string.emptyNameError;
    public static final int err_not_logged_in =
            se.drareto.client.android.R.string.err_not_logged_in;
    public static final int error_dialog_button =
            se.drareto.client.android.R.string.error_dialog_button;
    public static final int express_enabled_button =
            se.drareto.client.android.R.string.express_enabled_button;
    public static final int express_enabled_title =
            se.drareto.client.android.R.string.express_enabled_title;
    public static final int express_not_enabled_button =
            se.drareto.client.android.R.string.express_not_enabled_button;
    public static final int express_not_enabled_title =
            se.drareto.client.android.R.string.express_not_enabled_title;
    public static final int favoriteSuggestionsTitle =
            se.drareto.client.android.R.string.favoriteSuggestionsTitle;
    public static final int fee_zone_choice_title =
            se.drareto.client.android.R.string.fee_zone_choice_title;
    public static final int feelabel_standard =
            se.drareto.client.android.R.string.feelabel_standard;
    /**
     * Holds the id of a string resource, not an address. The text it names is read from resources
     * at runtime, so it can vary per locale or build variant without touching this line.
     */
    public static final int forgot_password_url =
            se.drareto.client.android.R.string.forgot_password_url;
    public static final int genericError = se.drareto.client.android.R.string.genericError;
    public static final int googlePayLabel = se.drareto.client.android.R.string.googlePayLabel;
    public static final int guideSubtitle = se.drareto.client.android.R.string.guideSubtitle;
    public static final int guideTitle = se.drareto.client.android.R.string.guideTitle;
    public static final int headerText = se.drareto.client.android.R.string.headerText;
    public static final int helpTitle = se.drareto.client.android.R.string.helpTitle;
    public static final int incorrectMatchDescription =
            se.drareto.client.android.R.string.incorrectMatchDescription;
    public static final int incorrectMatchPositiveButton =
            se.drareto.client.android.R.string.incorrectMatchPositiveButton;
    public static final int incorrectMatchTitle =
            se.drareto.client.android.R.string.incorrectMatchTitle;
    public static final int infoDialogMessage =
            se.drareto.client.android.R.string.infoDialogMessage;
    public static final int infoDialogTitle = se.drareto.client.android.R.string.infoDialogTitle;
    public static final int invoice_footnote = se.drareto.client.android.R.string.invoice_footnote;
    /**
     * legalSection1 to legalSection5 are five numbered ids with no array or loop over them here; a
     * sixth section would need its own resource and its own field.
     */
    public static final int legalSection1 = se.drareto.client.android.R.string.legalSection1;
    public static final int legalSection2 = se.drareto.client.android.R.string.legalSection2;
    public static final int legalSection3 = se.drareto.client.android.R.string.legalSection3;
    public static final int legalSection4 = se.drareto.client.android.R.string.legalSection4;
    public static final int legalSection5 = se.drareto.client.android.R.string.legalSection5;
    public static final int legalTitle = se.drareto.client.android.R.string.legalTitle;
    public static final int licenseNumberError =
            se.drareto.client.android.R.string.licenseNumberError;
    public static final int licensesTitle = se.drareto.client.android.R.string.licensesTitle;
    public static final int load_zone_title = se.drareto.client.android.R.string.load_zone_title;
    public static final int login_password_empty =
            se.drareto.client.android.R.string.login_password_empty;
    public static final int login_username_empty =
            se.drareto.client.android.R.string.login_username_empty;
    public static final int long_term_parking_message =
            se.drareto.client.android.R.string.long_term_parking_message;
    public static final int mapFilterClusters =
            se.drareto.client.android.R.string.mapFilterClusters;
    public static final int mapFilterLayers = se.drareto.client.android.R.string.mapFilterLayers;
    public static final int mapFilterTitle = se.drareto.client.android.R.string.mapFilterTitle;
    public static final int menu_about = se.drareto.client.android.R.string.menu_about;
    public static final int menu_account = se.drareto.client.android.R.string.menu_account;
    public static final int menu_appearance = se.drareto.client.android.R.string.menu_appearance;
    public static final int menu_debug_settings =
            se.drareto.client.android.R.string.menu_debug_settings;
    public static final int menu_family_account =
            se.drareto.client.android.R.string.menu_family_account;
    public static final int menu_favorites = se.drareto.client.android.R.string.menu_favorites;
    public static final int menu_header_account =
            se.drareto.client.android.R.string.menu_header_account;
    public static final int menu_header_settings =
            se.drareto.client.android.R.string.menu_header_settings;
    public static final int menu_help = se.drareto.client.android.R.string.menu_help;
    public static final int menu_legal_notice =
            se.drareto.client.android.R.string.menu_legal_notice;
    public static final int menu_logout = se.drareto.client.android.R.string.menu_logout;
    /**
     * The full, light and none variants are three separate ids, and this class does not choose
     * among them.
     */
    public static final int menu_manage_business_full =
            se.drareto.client.android.R.string.menu_manage_business_full;
    public static final int menu_manage_business_light =
            se.drareto.client.android.R.string.menu_manage_business_light;
    public static final int menu_manage_business_none =
            se.drareto.client.android.R.string.menu_manage_business_none;
    public static final int menu_plus = se.drareto.client.android.R.string.menu_plus;
    public static final int menu_privacy_policy =
            se.drareto.client.android.R.string.menu_privacy_policy;
    public static final int menu_rate = se.drareto.client.android.R.string.menu_rate;
    public static final int menu_share = se.drareto.client.android.R.string.menu_share;
    public static final int menu_user_agreement =
            se.drareto.client.android.R.string.menu_user_agreement;
    public static final int mypages = se.drareto.client.android.R.string.mypages;
    public static final int noPaymentMethod = se.drareto.client.android.R.string.noPaymentMethod;
    public static final int noTicketsText = se.drareto.client.android.R.string.noTicketsText;
    public static final int notificationDialogConfirm =
            se.drareto.client.android.R.string.notificationDialogConfirm;
    public static final int notificationDialogMessage =
            se.drareto.client.android.R.string.notificationDialogMessage;
    public static final int notificationDialogTitle =
            se.drareto.client.android.R.string.notificationDialogTitle;
    public static final int notificationPermissionWarning =
            se.drareto.client.android.R.string.notificationPermissionWarning;
    public static final int notificationSettingsWarning =
            se.drareto.client.android.R.string.notificationSettingsWarning;
    public static final int notificationWarningButton =
            se.drareto.client.android.R.string.notificationWarningButton;
    public static final int pageIndicatorFormat =
            se.drareto.client.android.R.string.pageIndicatorFormat;
    public static final int pageLoadError = se.drareto.client.android.R.string.pageLoadError;
    public static final int parking_animation_message =
            se.drareto.client.android.R.string.parking_animation_message;
    public static final int payPalLabel = se.drareto.client.android.R.string.payPalLabel;
    public static final int paymentAlertTitle =
            se.drareto.client.android.R.string.paymentAlertTitle;
    public static final int paymentCardLabel = se.drareto.client.android.R.string.paymentCardLabel;
    public static final int paymentDialogMessage =
            se.drareto.client.android.R.string.paymentDialogMessage;
    public static final int paymentMethodsTitle =
            se.drareto.client.android.R.string.paymentMethodsTitle;
    public static final int pelreNexTitle = se.drareto.client.android.R.string.pelreNexTitle;
    public static final int plusFeeMessage = se.drareto.client.android.R.string.plusFeeMessage;
    public static final int plus_close_title = se.drareto.client.android.R.string.plus_close_title;
    public static final int plus_details_title =
            se.drareto.client.android.R.string.plus_details_title;
    public static final int primaryButtonLabel =
            se.drareto.client.android.R.string.primaryButtonLabel;
    public static final int pushDialogMessage =
            se.drareto.client.android.R.string.pushDialogMessage;
    public static final int pushDialogNegative =
            se.drareto.client.android.R.string.pushDialogNegative;
    public static final int pushDialogPositive =
            se.drareto.client.android.R.string.pushDialogPositive;
    public static final int pushDialogTitle = se.drareto.client.android.R.string.pushDialogTitle;
    /**
     * receiptPrice and receiptPriceWithOriginal are independent ids; the second is not derived
     * from the first.
     */
    public static final int receiptPrice = se.drareto.client.android.R.string.receiptPrice;
    public static final int receiptPriceWithOriginal =
            se.drareto.client.android.R.string.receiptPriceWithOriginal;
    /**
     * Distinct from RECEIPT_REFERENCE_FORMAT above: the member names differ, so both exist side by
     * side in R.string with separate ids.
     */
    public static final int receiptReferenceFormat =
            se.drareto.client.android.R.string.receiptReferenceFormat;
    public static final int receiptsTabTitle = se.drareto.client.android.R.string.receiptsTabTitle;
    public static final int registerCompany = se.drareto.client.android.R.string.registerCompany;
    public static final int registerFailed = se.drareto.client.android.R.string.registerFailed;
    public static final int removeTicket = se.drareto.client.android.R.string.removeTicket;
    public static final int removeTicketMessage =
            se.drareto.client.android.R.string.removeTicketMessage;
    public static final int screenTitle = se.drareto.client.android.R.string.screenTitle;
    public static final int secondaryButtonLabel =
            se.drareto.client.android.R.string.secondaryButtonLabel;
    public static final int startCharging = se.drareto.client.android.R.string.startCharging;
    public static final int startParking = se.drareto.client.android.R.string.startParking;
    public static final int stepLabel = se.drareto.client.android.R.string.stepLabel;
    public static final int sticker_license_number_switch =
            se.drareto.client.android.R.string.sticker_license_number_switch;
    public static final int swishLabel = se.drareto.client.android.R.string.swishLabel;
    public static final int thousandSeparator =
            se.drareto.client.android.R.string.thousandSeparator;
    public static final int ticketMessage = se.drareto.client.android.R.string.ticketMessage;
    public static final int ticketsTabTitle = se.drareto.client.android.R.string.ticketsTabTitle;
    /**
     * timeFormatDate, timeFormatDuration and timeFormatTime are only ids; the pattern text they
     * stand for lives in the resource files, not in this class.
     */
    public static final int timeFormatDate = se.drareto.client.android.R.string.timeFormatDate;
    public static final int timeFormatDuration =
            se.drareto.client.android.R.string.timeFormatDuration;
    public static final int timeFormatTime = se.drareto.client.android.R.string.timeFormatTime;
    public static final int toastText = se.drareto.client.android.R.string.toastText;
    public static final int try_later = se.drareto.client.android.R.string.try_later;
    public static final int unknownError = se.drareto.client.android.R.string.unknownError;
    public static final int validToFormat = se.drareto.client.android.R.string.validToFormat;
    public static final int vehicleListTitle = se.drareto.client.android.R.string.vehicleListTitle;
    public static final int vehicles_header = se.drareto.client.android.R.string.vehicles_header;
    public static final int vehicles_list_title =
            se.drareto.client.android.R.string.vehicles_list_title;
    public static final int verificationEmailMessage =
            se.drareto.client.android.R.string.verificationEmailMessage;
    public static final int versionFormat = se.drareto.client.android.R.string.versionFormat;
    public static final int zonesEmpty = se.drareto.client.android.R.string.zonesEmpty;
    public static final int zonesTitle = se.drareto.client.android.R.string.zonesTitle;
    /**
     * The last four aliases follow zonesTitle out of alphabetical order. As with each long-named
     * alias, placement changes nothing, but each still needs its R.string member to exist for this
     * class to compile.
     */
    public static final int rateDialogMessage = se.drareto.client.android.R.string.rateDialogMessage;
    public static final int rateDialogPositive = se.drareto.client.android.R.string.rateDialogPositive;
    public static final int rateDialogNegative = se.drareto.client.android.R.string.rateDialogNegative;
    /**
     * It copies R.string.shareAppText rather than a literal, so it stays in step with whatever id
     * the build assigns, unlike the ID_ fields, whose numbers are written out above.
     */
    public static final int shareAppText = se.drareto.client.android.R.string.shareAppText;
}
