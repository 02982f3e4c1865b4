-- The values of the combos of the opendata templates (format, units, periodicity) in the content manager's database
MERGE INTO R01D21T01 (PK_21,COMBO_ID_21,IDIOMA_COMBO_21,NOMBRE_21,HTML_21) KEY (PK_21,IDIOMA_COMBO_21) VALUES
('csv',1,'es','CSV',NULL),('csv',1,'eu','CSV',NULL),('kb',2,'es','KB',NULL),('kb',2,'eu','KB',NULL),('30',3,'es','Mensual',NULL),('30',3,'eu','Hilero',NULL);
