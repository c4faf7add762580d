/*
 * Answers an identity-source reconciliation request that arrives over a WebSocket by searching a
 * directory connector and streaming the results back. ProcessMessage picks a connector key
 * matching the request's connector type, sends a START response, then runs one paged search per
 * requested type, mapping ORG to APP_ORG and ACC to APP_USR. The handler from reconData is passed
 * to each search and sends every object it receives as its own RECONCILIATION message. After all
 * searches an END response follows; any exception instead produces an END response with success
 * false and an error code from ExceptionToErrorMap. The session and request id live in instance
 * fields that ProcessMessage writes and the other methods read.
 */
package com.ixvifen.bcidaas.cloudbridge.service.recycle;

import com.alibaba.fastjson.JSON;
import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.bcidaas.bridge.api.exception.IdSourceReconciliationError;
import com.ixvifen.bcidaas.cloudbridge.agent.config.AdConfiguration;
import com.ixvifen.bcidaas.cloudbridge.agent.session.MessageSender;
import com.ixvifen.bcidaas.cloudbridge.agent.websocket.handler.MessageHandler;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorOperation;
import com.ixvifen.bcidaas.cloudbridge.icf.IcfResourceConnectorServerLocal;
import com.ixvifen.bcidaas.cloudbridge.icf.component.IcfResourceConnectorComponent;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResult;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceObjectResultSearch;
import com.ixvifen.bcidaas.cloudbridge.resource.ResourceOperationOptions;
import com.ixvifen.bcidaas.cloudbridge.resource.enums.EnumResourceObjectResultsHandlerSearch;
import com.ixvifen.icf.framework.common.exceptions.ConnectorConnectException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorNameNotFoundException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketException;
import com.ixvifen.icf.framework.common.exceptions.ConnectorSocketTimeoutException;
import com.ixvifen.icf.framework.common.exceptions.UnknownUidException;
import com.google.protobuf.ByteString;
import com.google.protobuf.ProtocolStringList;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketSession;

/**
handle AD identity source request.
*/
@Slf4j
@Component
public class AdReconciliationHandler implements MessageHandler<Packet.IdSourceReconciliationRequest> {

    @Resource
    private IcfResourceConnectorComponent icfResourceConnectorComponent;

    @Resource
    private AdConfiguration adConfiguration;

    // AD object names used by the connector
    private static final String APP_USR = "APP_USR";
    private static final String APP_ORG = "APP_ORG";

    /**
     * Stored as an Integer under PAGE_SIZE; pageSize() reads it back through toString, so 100
     * round-trips as 100.
     */
    private static final Integer DEFAULT_PAGE_SIZE = 100;

    /**
     * Looked up by the exception's exact class. A subclass not listed here, even one of
     * ConnectorException, therefore falls to UNKNOWN_ERROR.
     */
    public static final Map<Class<? extends Exception>, IdSourceReconciliationError> ExceptionToErrorMap;

    /**
     * Request types other than ORG and ACC map to null.
     */
    public static final Map<Packet.ReconciliationType,String> ObjectTypeToADType;

    static {
        ExceptionToErrorMap = new HashMap<>();
        ExceptionToErrorMap.put(UnknownUidException.class, IdSourceReconciliationError.UNKNOWN_UID);
        ExceptionToErrorMap.put(ConnectorNameNotFoundException.class, IdSourceReconciliationError.NO_OBJECT);
        ExceptionToErrorMap.put(ConnectorSocketTimeoutException.class, IdSourceReconciliationError.CONNECTION_ADDRESS_ACCESS_ERROR);
        ExceptionToErrorMap.put(ConnectorConnectException.class, IdSourceReconciliationError.PORT_ERROR);
        ExceptionToErrorMap.put(ConnectorSocketException.class, IdSourceReconciliationError.SSL_CONNECTION_ERROR);
        ExceptionToErrorMap.put(ConnectorException.class, IdSourceReconciliationError.AD_CONNECTION_CFG_INCORRECT);
    }

    static {
        ObjectTypeToADType = new HashMap<>();
        ObjectTypeToADType.put(Packet.ReconciliationType.ORG, APP_ORG);
        ObjectTypeToADType.put(Packet.ReconciliationType.ACC, APP_USR);
    }

    /**
     * Written at the start of ProcessMessage and read later by the reconData handler and the error
     * path, so both must be set before either of those runs. The handler reads these fields when
     * it is called, not when it is created.
     */
    private WebSocketSession session;
    private int requestId;

    public Packet.MessageType getSupportedMessageType() {
        return Packet.MessageType.ID_SOURCE_RECONCILIATION_REQUEST;
    }

    @Override
    public Packet.IdSourceReconciliationRequest getMessage(Packet.Message message) {
        return message.getIdSourceReconciliationRequest();
    }


    @Override
    public void ProcessMessage(WebSocketSession session, Packet.IdSourceReconciliationRequest message) throws IOException {
        log.info("receive AD identity source reclaim request for request id ={}.", message.getRequestId());
        this.session = session;
        this.requestId = message.getRequestId();

        // build message response
        Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
        messageBuilder.setType(Packet.MessageType.ID_SOURCE_RECONCILIATION_RESPONSE);
        List<Packet.ReconciliationType> reconciliationTypeList = message.getReconciliationTypeList();//收敛对象类型

        Packet.ReconciliationOrgAttributes reconciliationOrgAttributes = message.getReconciliationOrgAttributes();
        ProtocolStringList orgAttributesList = reconciliationOrgAttributes.getOrgAttributesList();//组织收敛对象字段
        Packet.ReconciliationUserAttributes reconciliationUserAttributes = message.getReconciliationUserAttributes();
        ProtocolStringList userAttributesList = reconciliationUserAttributes.getUserAttributesList();//用户收敛对象字段
        // The same builder is reused for the START, END and error replies, so the types added here
        // go out in each of them.
        messageBuilder.getIdSourceReconciliationResponseBuilder().addAllReconciliationType(reconciliationTypeList);//设置需认领的对象类型
        try {
            //根据连接器类型，获取资源服务的连接
            Packet.ConnectorType connectorType = message.getConnectorType();
            AtomicReference<String> connectorKey = new AtomicReference<>();
            // If several keys contain the lowercased type name, for example "ad" for AD, the last
            // one visited wins. If none match, connectorKey stays null and is passed on as null.
            IcfResourceConnectorServerLocal.connectorKey.stream().forEach(k -> {
                if(k.contains(StringUtils.lowerCase(connectorType.name())))
                    connectorKey.set(k);
            });
            log.debug("select the connector based on the connector type: {} and the connector for request id ={}.", connectorKey, message.getRequestId());

            ////////////////////回话//////////////////////////
            messageBuilder.getIdSourceReconciliationResponseBuilder().
                    setSuccess(true).
                    setRequestId(message.getRequestId()).
                    setStatusType(Packet.StatusType.START); // START
            // START is sent before the connector operation is obtained. A failure there therefore
            // still gives the server START followed by an error END.
            MessageSender.sendMessageSync(session, messageBuilder.build());

            IcfResourceConnectorOperation connectorOperation = this.icfResourceConnectorComponent.getIcfResourceConnectorOperation(connectorKey.get(), adConfiguration);

            //1.创建条件
            String filterExpression = null; //创建检索条件

            //2.创建检索参数
            ResourceOperationOptions operationOptions = new ResourceOperationOptions();
            operationOptions.getOptions().put(ResourceOperationOptions.PAGE_SIZE, DEFAULT_PAGE_SIZE);//设置每次检索数量
            //3.数据处理器
            EnumResourceObjectResultsHandlerSearch resultsHandler = reconData();
            log.info("start reclaiming ad identity source data for request id ={}. ", message.getRequestId());
            reconciliationTypeList.stream().forEach(reconciliationType -> {
                if(APP_ORG.equals(ObjectTypeToADType.get(reconciliationType))){
                    // The options object is shared across iterations, so each type overwrites
                    // ATTRIBUTES_GET. An empty attribute list removes the key instead of storing
                    // an empty array.
                    operationOptions.setAttributesGet(orgAttributesList.toArray(new String[orgAttributesList.size()]));
                }else if(APP_USR.equals(ObjectTypeToADType.get(reconciliationType))){
                    operationOptions.setAttributesGet(userAttributesList.toArray(new String[userAttributesList.size()]));
                }
                connectorOperation.search(ObjectTypeToADType.get(reconciliationType), filterExpression, resultsHandler, operationOptions);//开始检索，处理器自动回调处理
            });
            log.info("ad identity source reclaim for requestId {} end", requestId);
            messageBuilder.getIdSourceReconciliationResponseBuilder().
                    setSuccess(true).
                    setRequestId(message.getRequestId()).
                    setStatusType(Packet.StatusType.END); // END
            // Reached only if every search returns normally. An exception in one type skips the
            // remaining types and this success END.
            MessageSender.sendMessageSync(session, messageBuilder.build());
        }catch (Exception e){
            idSourceReconciliationError(message.getRequestId(), reconciliationTypeList, messageBuilder, e);
        }
    }

    /**
     * Fills the failure reply on the builder from ProcessMessage, so the reply carries the request
     * id only if the START step already set it. For example, a ConnectorSocketTimeoutException
     * gives CONNECTION_ADDRESS_ACCESS_ERROR, while a NullPointerException gives UNKNOWN_ERROR. The
     * reply goes to the session stored in the field.
     */
    private void idSourceReconciliationError(int requestId, List<Packet.ReconciliationType> reconciliationTypeList, Packet.Message.Builder messageBuilder, Exception e){
        IdSourceReconciliationError error = ExceptionToErrorMap.get(e.getClass());
        if (error == null){
            error = IdSourceReconciliationError.UNKNOWN_ERROR;
        }
        messageBuilder.getIdSourceReconciliationResponseBuilder()
                .setSuccess(false)
                .setStatusType(Packet.StatusType.END)
                .setError(error.getCode());
         MessageSender.sendMessageSync(this.session, messageBuilder.build());
        log.error("ad identity source reclaim for requestId {} failed with error {}", requestId, error, e);

    }

    /**
     * Each call returns a new handler, and the handler builds a fresh message per object, so
     * nothing carries over from one object to the next.
     */
    public EnumResourceObjectResultsHandlerSearch reconData() {

        return new EnumResourceObjectResultsHandlerSearch() {

            @Override
            public boolean handle(ResourceObjectResult objectResult) {
                log.debug("ad identity source reclaim for requestId {} RECYCLING with data {}.",requestId , objectResult.getName());
                Packet.Message.Builder messageBuilder = Packet.Message.newBuilder();
                messageBuilder.setType(Packet.MessageType.ID_SOURCE_RECONCILIATION_RESPONSE);
                // An object named neither APP_ORG nor APP_USR still causes a send, but the message
                // holds only its type.
                if (APP_ORG.equals(objectResult.getObjectName())
                ) { // only support object type is APP_ORG or APP_USR
                    messageBuilder.getIdSourceReconciliationResponseBuilder().
                            setSuccess(true).
                            setRequestId(requestId).
                            addReconciliationType(Packet.ReconciliationType.ORG).
                            setStatusType(Packet.StatusType.RECONCILIATION) ;  //RECONCILIATION 数据
                    // The body is the whole result, attribute map included, as JSON; getBytes()
                    // encodes it with the platform default charset.
                    messageBuilder.getIdSourceReconciliationResponseBuilder().setReconciliationBody(ByteString.copyFrom(JSON.toJSONString(objectResult).getBytes()));
                }
                if (APP_USR.equals(objectResult.getObjectName())
                ) { // only support object type is APP_ORG or APP_USR
                    messageBuilder.getIdSourceReconciliationResponseBuilder().
                            setSuccess(true).
                            setRequestId(requestId).
                            addReconciliationType(Packet.ReconciliationType.ACC).
                            setStatusType(Packet.StatusType.RECONCILIATION) ;
                    messageBuilder.getIdSourceReconciliationResponseBuilder().setReconciliationBody(ByteString.copyFrom(JSON.toJSONString(objectResult).getBytes()));
                }
                // send recon data to server
         MessageSender.sendMessageSync(session, messageBuilder.build());
                // Returns true for every object, whatever its name.
                return true;
            }


            // Only logs; the END reply is sent by ProcessMessage, not here.
            @Override
            public void handleResult(ResourceObjectResultSearch objectResult4Search) {
                log.debug("handleResult-AD identity source reclaim for requestId.");
            }

        };

    }
}
