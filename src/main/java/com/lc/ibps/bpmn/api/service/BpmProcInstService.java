package com.lc.ibps.bpmn.api.service;

import org.springframework.stereotype.Service;

/**
 * 注入到服务提供者中，目前没有被调用的方法。
 */
@Service
public class BpmProcInstService {
}
