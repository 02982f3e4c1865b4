-- Rows for the search jobs: three contents of the euskadi cluster with documents in Spanish and Basque;
-- c1_es and c2_es published in Inter, the others not
DELETE FROM R01K08T00 WHERE OID_DOCUMENT_08 IN ('c1_es','c1_eu','c2_es','c2_eu','c3_es','c3_eu');
DELETE FROM R01K07T00 WHERE OID_OBJETO_INDEXABLE_07 IN ('c1','c2','c3');
DELETE FROM R01K04T00 WHERE OID_CONTENT_04 IN ('c1','c2','c3');
DELETE FROM R01K03T00 WHERE OID_CONTENT_03 IN ('c1','c2','c3');
DELETE FROM R01K02T00 WHERE OID_OBJETO_INDEXABLE_02 IN ('c1','c2','c3');
INSERT INTO R01K02T00 (OID_OBJETO_INDEXABLE_02,TIPO_OBJETO_02) VALUES ('c1','0'),('c2','0'),('c3','0');
INSERT INTO R01K03T00 (OID_CONTENT_03,NOMBRE_CONTENT_03) VALUES ('c1','Fiestas de Bilbao'),('c2','Ayudas a la cultura'),('c3','Nueva biblioteca');
INSERT INTO R01K04T00 (OID_DOCUMENT_04,OID_CONTENT_04,IDIOMA_DOCUMENT_04,NOMBRE_INTERNO_DOCUMENT_04,NOMBRE_DOCUMENT_04,DESCRIPCION_DOCUMENT_04,CREATION_DATE_04,OID_CLUSTER_TIPOLOGIA_04,OID_FAMILIA_TIPOLOGIA_04,OID_TIPO_TIPOLOGIA_04,OID_SERVIDOR_ALMAC_04,OID_DATASTORE_ALMAC_04,OID_AREA_ALMAC_04,OID_WORKAREA_ALMAC_04,PATHRELATIVO_WORKAREA_04,MAIN_FRIENDLY_URL_04) VALUES
('c1_es','c1','es','c1_es','Fiestas de Bilbao','Programa de las fiestas de agosto',TIMESTAMP '2024-03-20 00:00:00','euskadi','actualidad','evento','r01Server','r01DataStore','a1','wa1','/wa1/c1','/es/c1'),
('c1_eu','c1','eu','c1_eu','Bilboko jaiak','Abuztuko jaien egitaraua',TIMESTAMP '2024-03-21 00:00:00','euskadi','actualidad','evento','r01Server','r01DataStore','a1','wa1','/wa1/c1','/eu/c1'),
('c2_es','c2','es','c2_es','Ayudas a la cultura','Subvenciones para proyectos culturales',TIMESTAMP '2024-01-10 00:00:00','euskadi','ayudas','subvencion','r01Server','r01DataStore','a1','wa1','/wa1/c2','/es/c2'),
('c2_eu','c2','eu','c2_eu','Kulturarako laguntzak','Kultur proiektuetarako diru-laguntzak',TIMESTAMP '2024-01-11 00:00:00','euskadi','ayudas','subvencion','r01Server','r01DataStore','a1','wa1','/wa1/c2','/eu/c2'),
('c3_es','c3','es','c3_es','Nueva biblioteca','Se abre la nueva biblioteca municipal',TIMESTAMP '2024-05-02 00:00:00','euskadi','actualidad','noticia','r01Server','r01DataStore','a1','wa1','/wa1/c3','/es/c3'),
('c3_eu','c3','eu','c3_eu','Liburutegi berria','Udal liburutegi berria irekitzen da',TIMESTAMP '2024-05-03 00:00:00','euskadi','actualidad','noticia','r01Server','r01DataStore','a1','wa1','/wa1/c3','/eu/c3');
INSERT INTO R01K07T00 VALUES ('c1','r01Tematica','cultura','principal'),('c2','r01Tematica','cultura','principal'),('c3','r01Tematica','deporte','secundario');
INSERT INTO R01K08T00 (OID_DOCUMENT_08,OID_REPOSITORY_08,STATE_08,FECHA_PUBLICATIONINFO_08,URL_PUBLICATIONINFO_08) VALUES
 ('c1_es','Inter',1,TIMESTAMP '2024-03-22 00:00:00','/r01Server/contenidos/evento/c1_es/es_def/index.html'),
 ('c2_es','Inter',1,TIMESTAMP '2024-01-12 00:00:00','/r01Server/contenidos/subvencion/c2_es/es_def/index.html');
