/*
 * Stand-in for the remote n-data-integrations service, which cannot be had here. A Play router
 * that answers every path FactoryRestService and OrderRestService call, computing each answer from
 * an organisation tree built in code and the order items posted to it, kept in memory.
 */
package draberen.stubs;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import draberen.dtos.admin_tool.organization_hierarchy.OrgHierarchyDTOs.OrgHierarchyTreeData;
import draberen.dtos.admin_tool.organization_hierarchy.OrgHierarchyDTOs.OrganizationStationDetails;
import draberen.dtos.models.OrderTemplateDTO;
import draberen.dtos.order.OrderConfigDTOs.OrderConfigEditableResponseDTO;
import draberen.dtos.order.OrderDTOs.OrderItemsResponse;
import draberen.dtos.order.OrderDetailDTOs.OrderDetailsByShippableId;
import draberen.dtos.order.OrderDetailDTOs.OrderItemOutputV2DTO;
import draberen.dtos.order.OrderItemInfoDTOs.OrderItemInfoResponse;
import draberen.dtos.order.OrderListingDTOs.OIAppOrderListingResponse;
import draberen.dtos.order.OrderListingDTOs.OrderListingResponseV2;
import draberen.dtos.order.OrderRequestDTOs.CancelOrderRequest;
import draberen.dtos.order.OrderRequestDTOs.CancelOrderResponse;
import draberen.dtos.order.OrderRequestDTOs.InsertOrUpdateOrderRequest;
import draberen.dtos.order.OrderRequestDTOs.InsertOrUpdateOrderResponse;
import draberen.dtos.order.OrderRequestDTOs.OrderItemIdBCTXRequest;
import draberen.dtos.order.OrderRequestDTOs.OrderItemIdBCTXResponse;
import draberen.dtos.order.OrderRequestDTOs.OrderProgressUpdateRequestDTO;
import draberen.dtos.order.OrderUpdateDTOs.OrderProgressUpdateResponseDTO;
import draberen.dtos.order.SearchDTOs.FiltersRequestDTO;
import draberen.dtos.order.SearchDTOs.FiltersRequestDTOV2;
import draberen.dtos.order.SearchDTOs.FiltersResponseDTO;
import draberen.dtos.order.SearchDTOs.FiltersResponseDTOV2;
import draberen.dtos.order.SearchDTOs.OrderFieldsListingRequestDTO;
import draberen.dtos.order.SearchDTOs.OrderFieldsListingResponseDTO;
import draberen.dtos.order.SearchDTOs.OrderFieldsListingResponseDTOV2;
import draberen.dtos.query_request.RunningFactoriesRequestDTOs.RunningFactoriesRequest;
import draberen.dtos.query_response.QueryResponseDTO;
import draberen.dtos.query_response.RunningFactoriesResponseDTOs.RunningFactoriesResponse;

import play.Mode;
import play.libs.Json;
import play.mvc.Http;
import play.mvc.Result;
import play.routing.Router;
import play.routing.RoutingDsl;
import play.server.Server;

import static play.mvc.Results.notFound;
import static play.mvc.Results.ok;

public class IntegrationsStandIn {
  private static final OrgHierarchyTreeData ORG = node("ORG", "Draberen", "ORGANIZATION",
      node("F1", "F1", "FACTORY", node("F1-CUT", "F1-CUT", "STATION"), node("F1-SEW", "F1-SEW", "STATION")),
      node("F2", "F2", "FACTORY", node("F2-CUT", "F2-CUT", "STATION")));

  private final Map<String, OrderItemOutputV2DTO> items = new LinkedHashMap<>();

  public static void main(String[] args) {
    start(args.length > 0 ? Integer.parseInt(args[0]) : 9000);
  }

  public static Server start(int port) {
    IntegrationsStandIn standIn = new IntegrationsStandIn();
    return Server.forRouter(Mode.TEST, port, components -> standIn.router(RoutingDsl.fromComponents(components)));
  }

  private Router router(RoutingDsl dsl) {
    return dsl
        .POST("/api/v1/query/get_all_running_factories").routingTo(req -> {
          List<String> keys = body(req, RunningFactoriesRequest.class).getSubjectKeys();
          List<RunningFactoriesResponse> result = new ArrayList<>();
          for (String key : keys) {
            OrgHierarchyTreeData node = find(ORG, key);
            if (node == null) {
              return unknown(key);
            }
            result.add(new RunningFactoriesResponse(key, keys(node, "FACTORY")));
          }
          return ok(Json.toJson(new QueryResponseDTO<>(result)));
        })
        .GET("/admin/api/v1/organizationTree/:key").routingTo((Http.Request req, String key) ->
            answerFor(key, node -> node))
        .GET("/admin/api/v1/organizationStationData/:key").routingTo((Http.Request req, String key) ->
            answerFor(key, node -> new OrganizationStationDetails(key, keys(node, "STATION"))))
        .POST("/api/v1/order/createOrUpdate").routingTo(req -> {
          List<String> ids = new ArrayList<>();
          for (OrderItemOutputV2DTO item : body(req, InsertOrUpdateOrderRequest.class).getOrderItems()) {
            item.setStatus(Objects.requireNonNullElse(item.getStatus(), "OPEN"));
            item.setProgress(Objects.requireNonNullElse(item.getProgress(), 0));
            items.put(item.getOrderItemId(), item);
            ids.add(item.getOrderItemId());
          }
          return ok(Json.toJson(new InsertOrUpdateOrderResponse(ids)));
        })
        .POST("/api/v1/order/cancel").routingTo(req -> {
          String orderId = body(req, CancelOrderRequest.class).getOrderId();
          List<String> ids = new ArrayList<>();
          for (OrderItemOutputV2DTO item : items.values()) {
            if (orderId.equals(item.getOrderId())) {
              item.setStatus("CANCELLED");
              ids.add(item.getOrderItemId());
            }
          }
          return ok(Json.toJson(new CancelOrderResponse(orderId, ids)));
        })
        .POST("/api/v1/order/item/byFactoryId/:f").routingTo((Http.Request req, String f) ->
            ok(Json.toJson(new OrderItemsResponse(itemsOf(f, body(req, new TypeReference<>() {}))))))
        .POST("/api/v1/order/itemDetails/byFactoryId/:f").routingTo((Http.Request req, String f) ->
            ok(Json.toJson(new OrderItemInfoResponse(itemsOf(f, body(req, new TypeReference<>() {}))))))
        .GET("/api/v2/order/listing/byFactoryId/:f").routingTo((Http.Request req, String f) -> listing(req, f, false))
        .GET("/api/v1/oiApp/order/listing/byFactoryId/:f").routingTo((Http.Request req, String f) -> listing(req, f, true))
        .POST("/api/v1/order/orderItemId/byBCTX").routingTo(req -> {
          OrderItemIdBCTXRequest request = body(req, OrderItemIdBCTXRequest.class);
          return ok(Json.toJson(new OrderItemIdBCTXResponse(
              itemsOf(request.getFactoryId(), Map.of("bctx", List.of(request.getBctx()))).stream()
                  .findFirst().map(OrderItemOutputV2DTO::getOrderItemId).orElse(null))));
        })
        .GET("/api/v1/order/details/byShippableId").routingTo(req -> {
          String shippableId = req.getQueryString("shippableId");
          return ok(Json.toJson(new OrderDetailsByShippableId(shippableId,
              itemsOf(req.getQueryString("factoryId"), Map.of("shippableId", List.of(shippableId))))));
        })
        .POST("/api/v1/order/progress/update").routingTo(req -> {
          OrderProgressUpdateRequestDTO request = body(req, OrderProgressUpdateRequestDTO.class);
          OrderItemOutputV2DTO item = items.get(request.getOrderItemId());
          if (item == null) {
            return notFound("order item " + request.getOrderItemId() + " not found");
          }
          item.setProgress(request.getProgress());
          return ok(Json.toJson(new OrderProgressUpdateResponseDTO(item.getOrderItemId(), item.getProgress())));
        })
        .GET("/api/v1/order/details/byBaseOrderItemId").routingTo(req -> {
          String id = req.getQueryString("baseOrderItemId");
          return itemsOf(req.getQueryString("factoryId"), Map.of("orderItemId", List.of(id))).stream()
              .findFirst().map(item -> ok(Json.toJson(item)))
              .orElseGet(() -> notFound("order item " + id + " not found"));
        })
        .GET("/api/v1/order/config").routingTo(req -> {
          String key = req.getQueryString("subjectKey");
          return answerFor(key, node -> new OrderTemplateDTO(key,
              List.of("orderId", "shippableId", "bctx", "status", "progress")));
        })
        .GET("/api/v1/order/config/editable/byFactoryId/:f").routingTo((Http.Request req, String f) ->
            ok(Json.toJson(new OrderConfigEditableResponseDTO(f, itemsOf(f, Map.of()).isEmpty()))))
        .GET("/api/v1/order/editableFields").routingTo(req -> ok(Json.toJson(List.of("shippableId", "bctx"))))
        .POST("/api/v1/order/fieldsListing").routingTo(req -> {
          OrderFieldsListingRequestDTO request = body(req, OrderFieldsListingRequestDTO.class);
          return ok(Json.toJson(new OrderFieldsListingResponseDTO(
              distinctValues(request.getFactoryId(), request.getFields()))));
        })
        .POST("/api/v2/order/fieldsListing").routingTo(req -> {
          OrderFieldsListingRequestDTO request = body(req, OrderFieldsListingRequestDTO.class);
          return ok(Json.toJson(new OrderFieldsListingResponseDTOV2(perField(request.getFactoryId(), request.getFields(),
              values -> values.collect(Collectors.toMap(value -> value, value -> 1, Integer::sum, LinkedHashMap::new))))));
        })
        .POST("/api/v1/order/filters").routingTo(req -> ok(Json.toJson(new FiltersResponseDTO(distinctValues(
            body(req, FiltersRequestDTO.class).getFactoryId(), List.of("orderId", "shippableId", "status"))))))
        .POST("/api/v2/order/filters").routingTo(req -> {
          FiltersRequestDTOV2 request = body(req, FiltersRequestDTOV2.class);
          return ok(Json.toJson(new FiltersResponseDTOV2(distinctValues(request.getFactoryId(), request.getFields()))));
        })
        .build();
  }

  private Result listing(Http.Request req, String factoryId, boolean oiApp) {
    int page = Integer.parseInt(req.getQueryString("page"));
    int pageSize = Integer.parseInt(req.getQueryString("pageSize"));
    Map<String, List<String>> filters = new LinkedHashMap<>();
    req.queryString().forEach((key, values) -> {
      if (!key.equals("page") && !key.equals("pageSize")) {
        filters.put(key, Arrays.asList(values));
      }
    });
    List<OrderItemOutputV2DTO> matching = itemsOf(factoryId, filters);
    List<OrderItemOutputV2DTO> pageItems =
        matching.stream().skip((long) (page - 1) * pageSize).limit(pageSize).collect(Collectors.toList());
    return ok(Json.toJson(oiApp
        ? new OIAppOrderListingResponse(page, pageSize, matching.size(), pageItems)
        : new OrderListingResponseV2(page, pageSize, matching.size(), pageItems)));
  }

  /** The items of the factory whose every filtered property, as text, is one of the listed values. */
  private List<OrderItemOutputV2DTO> itemsOf(String factoryId, Map<String, List<String>> filters) {
    return items.values().stream()
        .filter(item -> factoryId.equals(item.getFactoryId()))
        .filter(item -> filters.entrySet().stream()
            .allMatch(filter -> filter.getValue().contains(text(item, filter.getKey()))))
        .collect(Collectors.toList());
  }

  private Map<String, List<String>> distinctValues(String factoryId, List<String> fields) {
    return perField(factoryId, fields, values -> values.distinct().collect(Collectors.toList()));
  }

  /** For each field, what the summary makes of the field's non-null values among the factory's items. */
  private <R> Map<String, R> perField(String factoryId, List<String> fields, Function<Stream<String>, R> summary) {
    Map<String, R> result = new LinkedHashMap<>();
    for (String field : fields) {
      result.put(field, summary.apply(
          itemsOf(factoryId, Map.of()).stream().map(item -> text(item, field)).filter(Objects::nonNull)));
    }
    return result;
  }

  private static String text(OrderItemOutputV2DTO item, String field) {
    return Json.toJson(item).path(field).asText(null);
  }

  private static Result answerFor(String key, Function<OrgHierarchyTreeData, Object> answer) {
    OrgHierarchyTreeData node = find(ORG, key);
    return node == null ? unknown(key) : ok(Json.toJson(answer.apply(node)));
  }

  private static Result unknown(String key) {
    return notFound("subject key " + key + " not found");
  }

  private static OrgHierarchyTreeData find(OrgHierarchyTreeData node, String key) {
    if (node.getSubjectKey().equals(key)) {
      return node;
    }
    return node.getChildren().stream().map(child -> find(child, key)).filter(Objects::nonNull).findFirst().orElse(null);
  }

  /** The keys of the nodes of that level in the subtree, the node itself included. */
  private static List<String> keys(OrgHierarchyTreeData node, String level) {
    List<String> keys = new ArrayList<>(level.equals(node.getLevel()) ? List.of(node.getSubjectKey()) : List.of());
    node.getChildren().forEach(child -> keys.addAll(keys(child, level)));
    return keys;
  }

  private static OrgHierarchyTreeData node(String key, String name, String level, OrgHierarchyTreeData... children) {
    return new OrgHierarchyTreeData(key, name, level, List.of(children));
  }

  private static <T> T body(Http.Request req, Class<T> type) {
    return Json.fromJson(req.body().asJson(), type);
  }

  private static <T> T body(Http.Request req, TypeReference<T> type) {
    return Json.mapper().convertValue(req.body().asJson(), type);
  }
}
