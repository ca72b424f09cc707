/*
 * Stand-in for the GeTui push SDK's GTCmdMessage (com.igexin.sdk.message), which no registry
 * serves: a command result, which the app only logs. The stand-in sends no commands, so none is
 * ever made.
 */
package com.igexin.sdk.message;

/**
 * This is empty in the stub, while GeTui's GTCmdMessage carries the command's action.
 */
public class GTCmdMessage {
}
