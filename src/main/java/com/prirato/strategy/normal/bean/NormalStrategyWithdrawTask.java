package com.prirato.strategy.normal.bean;

/**
 * A withdraw task of a strategy (only passed around as a type).
 */
public class NormalStrategyWithdrawTask {
}
