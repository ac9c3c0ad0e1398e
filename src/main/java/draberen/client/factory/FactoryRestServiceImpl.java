/*
 * Calls a remote HTTP service through Play's WSClient and turns each JSON reply into a DTO. Every
 * method joins the configured base URL to a path constant and sends a GET or POST. It then decodes
 * asJson() in thenApply with a fresh default ObjectMapper, so the returned stage fails if the body
 * is not JSON or does not fit the target type. No method here checks the HTTP status.
 */
package draberen.client.factory;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;
import java.util.concurrent.CompletionStage;

import draberen.dtos.admin_tool.organization_hierarchy.OrgHierarchyDTOs.OrgHierarchyTreeData;
import draberen.dtos.admin_tool.organization_hierarchy.OrgHierarchyDTOs.OrganizationStationDetails;
import draberen.dtos.models.OrganizationLevelDTOs.SubjectKey;
import draberen.dtos.query_request.RunningFactoriesRequestDTOs.RunningFactoriesRequest;
import draberen.dtos.query_response.QueryResponseDTO;
import draberen.dtos.query_response.RunningFactoriesResponseDTOs.RunningFactoriesResponse;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

/**
 * One instance is shared by every caller, and its only instance field is the final WSClient.
 */
@Singleton
class FactoryRestServiceImpl implements FactoryRestService {
  private final WSClient wsClient;

  private static final String GET_ALL_RUNNING_FACTORIES = "/api/v1/query/get_all_running_factories";
  /**
   * These are %s templates, and String.format inserts the subject key as given, e.g. key "K1"
   * gives /admin/api/v1/organizationTree/K1.
   */
  private static final String ORGANIZATION_TREE = "/admin/api/v1/organizationTree/%s";
  private static final String ORGANIZATION_STATION_DETAILS = "/admin/api/v1/organizationStationData/%s";

  @Inject
  public FactoryRestServiceImpl(WSClient wsClient) {
    this.wsClient = wsClient;
  }

  @Override
  public CompletionStage<RunningFactoriesResponse> getRunningFactories(RunningFactoriesRequest request) {
    // Anonymous TypeReference subclasses keep the generic type arguments that erasure would drop,
    // so Jackson can build the envelope and then a typed list.
    TypeReference<QueryResponseDTO<JsonNode>> queryResponseType =
        new TypeReference<QueryResponseDTO<JsonNode>>() {
        };

    TypeReference<List<RunningFactoriesResponse>> listType = new TypeReference<List<RunningFactoriesResponse>>() {};

	return wsClient
        .url(serviceUrl() + GET_ALL_RUNNING_FACTORIES).post(Json.toJson(request))
        .thenApply(response -> {
			// The reply is an envelope whose result stays a raw JsonNode and is converted a second
			// time into the list. If the list holds two entries only the first is returned, and an
			// empty list makes get(0) throw, failing the stage.
			QueryResponseDTO<JsonNode> queryResponseDTO = new ObjectMapper().convertValue(response.asJson(), queryResponseType);
			List<RunningFactoriesResponse> list = new ObjectMapper().convertValue(queryResponseDTO.getResult(), listType);
			return list.get(0);
		});
  }

  @Override
  public CompletionStage<OrgHierarchyTreeData> getOrganizationHierarchyTree(SubjectKey subjectKey) {
    return wsClient
        .url(serviceUrl() + String.format(ORGANIZATION_TREE, subjectKey.getSubjectKey()))
        .get()
        .thenApply(
            response -> new ObjectMapper().convertValue(response.asJson(), OrgHierarchyTreeData.class));
  }

  @Override
  public CompletionStage<OrganizationStationDetails> getOrganizationStationDetails(SubjectKey subjectKey) {
    return wsClient
        .url(serviceUrl() + String.format(ORGANIZATION_STATION_DETAILS, subjectKey.getSubjectKey()))
        .get()
        .thenApply(
            response -> new ObjectMapper().convertValue(response.asJson(), OrganizationStationDetails.class));
  }

  /**
   * Looked up on every call rather than stored in a field.
   */
  private String serviceUrl() {
    return Configurations.getString("n-data-integrations-service-url");
  }
}
