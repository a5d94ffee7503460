// Stand-in for the UC game SDK (a sign-in and billing service): the order a paid payment gives.
package cn.uc.gamesdk.info;

public class OrderInfo {
}
