/*
 * Stand-in for the TopOn (AnyThink) ad SDK: a splash's default network request; the project
 * passes none.
 */
package com.anythink.core.api;

public abstract class ATMediationRequestInfo {
}
