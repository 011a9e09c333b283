// Stand-in for the WeCom SDK's message base type.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
}
