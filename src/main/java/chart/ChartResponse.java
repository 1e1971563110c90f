package chart;

import network.ServerResponse;

/** The CHART_TOKEN answer: the token that the chart page urls carry. */
public class ChartResponse extends ServerResponse {
    public String token;
}
