package com.melrevik.data.http.model;

import java.util.List;

/**
 * Info flow channels offered by the server.
 */
public class InfoFlowConfigEntity {
    public List<InfoFlowTabEntity> channel_list;
}
