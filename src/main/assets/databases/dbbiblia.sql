-- Builds dbbiblia.sqlite, the Bible database the app opens through SQLiteAssetHelper.
-- No licensed Bible text is at hand: every chapter holds verses 1..6 whose TESTO is a placeholder
-- starting with exactly one space (the copy screen splits rows on five spaces).
-- Build (from the project root):
--   python3 -c "import sqlite3; c=sqlite3.connect('src/main/assets/databases/dbbiblia.sqlite'); c.executescript(open('src/main/assets/databases/dbbiblia.sql').read()); c.commit()"
-- android_metadata is left out: Android creates it when SQLiteAssetHelper opens the copy read-write.
DROP TABLE IF EXISTS livros;
DROP TABLE IF EXISTS versiculos;
DROP TABLE IF EXISTS favoritos;

BEGIN;

-- Column order matters: Database.getAlldados reads column 1 as NOME_CAC.
CREATE TABLE livros(_id INTEGER PRIMARY KEY, NOME_CAC TEXT, NOME_SAC TEXT, TESTAMENTO INTEGER,
                    CAPITULOS INTEGER, ABREVIACAO TEXT);

-- Order and NOME_CAC as in GerenciadorActivity.getNome; Database.getAllData(int) splits at row 39.
INSERT INTO livros VALUES
 (1,'Gênesis','Genesis',1,50,'Gn'),
 (2,'Êxodo','Exodo',1,40,'Êx'),
 (3,'Levítico','Levitico',1,27,'Lv'),
 (4,'Números','Numeros',1,36,'Nm'),
 (5,'Deuteronômio','Deuteronomio',1,34,'Dt'),
 (6,'Josué','Josue',1,24,'Js'),
 (7,'Juízes','Juizes',1,21,'Jz'),
 (8,'Rute','Rute',1,4,'Rt'),
 (9,'I Samuel','I Samuel',1,31,'1Sm'),
 (10,'II Samuel','II Samuel',1,24,'2Sm'),
 (11,'I Reis','I Reis',1,22,'1Rs'),
 (12,'II Reis','II Reis',1,25,'2Rs'),
 (13,'I Crônicas','I Cronicas',1,29,'1Cr'),
 (14,'II Crônicas','II Cronicas',1,36,'2Cr'),
 (15,'Esdras','Esdras',1,10,'Ed'),
 (16,'Neemias','Neemias',1,13,'Ne'),
 (17,'Ester','Ester',1,10,'Et'),
 (18,'Jó','Jo',1,42,'Jó'),
 (19,'Salmos','Salmos',1,150,'Sl'),
 (20,'Provérbios','Proverbios',1,31,'Pv'),
 (21,'Eclesiastes','Eclesiastes',1,12,'Ec'),
 (22,'Cânticos','Canticos',1,8,'Ct'),
 (23,'Isaías','Isaias',1,66,'Is'),
 (24,'Jeremias','Jeremias',1,52,'Jr'),
 (25,'Lamentações','Lamentacoes',1,5,'Lm'),
 (26,'Ezequiel','Ezequiel',1,48,'Ez'),
 (27,'Daniel','Daniel',1,12,'Dn'),
 (28,'Oseias','Oseias',1,14,'Os'),
 (29,'Joel','Joel',1,3,'Jl'),
 (30,'Amós','Amos',1,9,'Am'),
 (31,'Obadias','Obadias',1,1,'Ob'),
 (32,'Jonas','Jonas',1,4,'Jn'),
 (33,'Miqueias','Miqueias',1,7,'Mq'),
 (34,'Naum','Naum',1,3,'Na'),
 (35,'Habacuque','Habacuque',1,3,'Hc'),
 (36,'Sofonias','Sofonias',1,3,'Sf'),
 (37,'Ageu','Ageu',1,2,'Ag'),
 (38,'Zacarias','Zacarias',1,14,'Zc'),
 (39,'Malaquias','Malaquias',1,4,'Ml'),
 (40,'Mateus','Mateus',2,28,'Mt'),
 (41,'Marcos','Marcos',2,16,'Mc'),
 (42,'Lucas','Lucas',2,24,'Lc'),
 (43,'João','Joao',2,21,'Jo'),
 (44,'Atos','Atos',2,28,'At'),
 (45,'Romanos','Romanos',2,16,'Rm'),
 (46,'I Coríntios','I Corintios',2,16,'1Co'),
 (47,'II Coríntios','II Corintios',2,13,'2Co'),
 (48,'Gálatas','Galatas',2,6,'Gl'),
 (49,'Efésios','Efesios',2,6,'Ef'),
 (50,'Filipenses','Filipenses',2,4,'Fp'),
 (51,'Colossenses','Colossenses',2,4,'Cl'),
 (52,'I Tessalonicenses','I Tessalonicenses',2,5,'1Ts'),
 (53,'II Tessalonicenses','II Tessalonicenses',2,3,'2Ts'),
 (54,'I Timóteo','I Timoteo',2,6,'1Tm'),
 (55,'II Timóteo','II Timoteo',2,4,'2Tm'),
 (56,'Tito','Tito',2,3,'Tt'),
 (57,'Filémon','Filemon',2,1,'Fm'),
 (58,'Hebreus','Hebreus',2,13,'Hb'),
 (59,'Tiago','Tiago',2,5,'Tg'),
 (60,'I Pedro','I Pedro',2,5,'1Pe'),
 (61,'II Pedro','II Pedro',2,3,'2Pe'),
 (62,'I João','I Joao',2,5,'1Jo'),
 (63,'II João','II Joao',2,1,'2Jo'),
 (64,'III João','III Joao',2,1,'3Jo'),
 (65,'Judas','Judas',2,1,'Jd'),
 (66,'Apocalipse','Apocalipse',2,22,'Ap');

CREATE TABLE versiculos(_id INTEGER PRIMARY KEY, ID_LIVRO INTEGER, ID_CAPITULO INTEGER,
                        ID_VERSICULO INTEGER, TESTO TEXT, NOME_LIVRO TEXT, ANOTACOES TEXT);

-- Verses 1..6 for every chapter 1..CAPITULOS of every book, in book/chapter/verse order.
INSERT INTO versiculos(ID_LIVRO, ID_CAPITULO, ID_VERSICULO, TESTO, NOME_LIVRO, ANOTACOES)
WITH RECURSIVE
  cap(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM cap WHERE n < 150),
  ver(n) AS (SELECT 1 UNION ALL SELECT n + 1 FROM ver WHERE n < 6)
SELECT l._id, cap.n, ver.n,
       ' texto de exemplo de ' || l.NOME_CAC || ' ' || cap.n || '.' || ver.n,
       l.NOME_CAC, NULL
FROM livros l JOIN cap ON cap.n <= l.CAPITULOS CROSS JOIN ver
ORDER BY l._id, cap.n, ver.n;

CREATE TABLE favoritos(idLivro INTEGER, idVersiculo INTEGER, idCapitulo INTEGER);

COMMIT;

VACUUM;
