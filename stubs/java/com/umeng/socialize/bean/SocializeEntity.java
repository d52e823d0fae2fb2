// Stand-in for the Umeng social SDK's SocializeEntity: the entity a social operation reports on.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
